package com.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.else__2;
import com.bumptech.glide.for__2;
import com.bumptech.glide.request.new__2;
import com.bumptech.glide.request.target.boolean_;

public class RemoteConfigLoader {

    private static final String TAG = "ImageLoader";

    private boolean isContextValid(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                return false;
            } else if (((Activity) context).isFinishing()) {
                Log.e(TAG, "You cannot start a load for a finishing activity");
                return false;
            }
        }
        return true;
    }

    /**
     * 图片加载至View
     */
    public void loadInto(Context context, String data, new__2 listener, ImageView imageView) {
        if (!isContextValid(context))
            return;

        else__2<Bitmap> requestBuilder = for__2.default__5(context)
                .static__15()
                .load(data);

        if (listener != null) {
            requestBuilder.static__26(listener);
        }

        requestBuilder.static__31(imageView);
    }

    /**
     * 图片加载至target
     */
    public void loadTarget(Context context, String data, new__2 listener, boolean_<Bitmap> target) {
        if (!isContextValid(context))
            return;

        else__2<Bitmap> requestBuilder = for__2.default__5(context)
                .static__15()
                .load(data);

        if (listener != null) {
            requestBuilder.static__26(listener);
        }

        requestBuilder.strictfp__15(target);
    }
}
