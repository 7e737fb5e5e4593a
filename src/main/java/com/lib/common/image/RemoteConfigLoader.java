/*
 * Starts Glide bitmap loads from a string source into either an ImageView or a custom Target,
 * attaching a request listener when one is given. Both entry points first pass the context through
 * isContextValid. When that check fails, they log the reason and drop the request.
 */
package com.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RemoteConfigLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Rejects a null context and an Activity that is finishing or, from API 17 where isDestroyed
     * exists, destroyed; any non-Activity context passes.
     */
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
    public void loadInto(Context context, String data, RequestListener listener, ImageView imageView) {
        if (!isContextValid(context))
            return;

        // asBitmap makes the target receive a Bitmap rather than a Drawable, matching the
        // Target<Bitmap> taken by loadTarget.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(data);

        if (listener != null) {
            requestBuilder.listener(listener);
        }

        requestBuilder.into(imageView);
    }

    /**
     * 图片加载至target
     */
    public void loadTarget(Context context, String data, RequestListener listener, Target<Bitmap> target) {
        if (!isContextValid(context))
            return;

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                .asBitmap()
                .load(data);

        if (listener != null) {
            requestBuilder.listener(listener);
        }

        requestBuilder.into(target);
    }
}
