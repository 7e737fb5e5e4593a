package com.lib.common.image;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.for__2;
import com.bumptech.glide.request.new__2;
import com.bumptech.glide.request.target.boolean_;
import com.bumptech.glide.request.target.else__2;

import io.reactivex.break_;
import io.reactivex.if_;
import io.reactivex.protected_;

/**
 * 图片加载器
 */
public class TimeUtils {

    private RemoteConfigLoader loader;

    private TimeUtils() {
        setLoader(new RemoteConfigLoader());
    }

    public static TimeUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TimeUtils INSTANCE = new TimeUtils();
    }

    /**
     * 设置自定义 loader
     */
    public void setLoader(RemoteConfigLoader loader) {
        this.loader = loader;
    }

    /**
     * 图片加载至View
     */
    public void loadInto(Context context, String data, new__2 listener, ImageView imageView) {
        loader.loadInto(context, data, listener, imageView);
    }

    /**
     * 图片加载至target
     */
    public void loadTarget(Context context, String data, new__2 listener, boolean_<Bitmap> target) {
        loader.loadTarget(context, data, listener, target);
    }

    /**
     * 图片加载至Bitmap
     */
    public if_<Bitmap> loadBitmap(Context context, String data, new__2 listener, ImageView imageView) {
        return if_.static__26(new BitmapSubscriber(context, data, listener, imageView)).volatile__32(io.reactivex.final_.for_.static__2.static__5());
    }

    public void pause(Context context) {
        for__2.strictfp__4(context).strictfp__6();
    }

    class BitmapSubscriber implements protected_<Bitmap> {

        private Context context;
        private String url;
        private new__2 listener;
        break_<Bitmap> emitter;

        else__2<Bitmap> target;

        public BitmapSubscriber(Context context, String url, new__2 listener, ImageView imageView) {
            this.context = context;
            this.url = url;
            this.listener = listener;

            target = new else__2<Bitmap>(imageView) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(new NetworkErrorException());
                    }
                }

                @Override
                protected void strictfp__6(@Nullable Bitmap resource) {
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (resource != null) {
                        imageView.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }
            };
        }

        @Override
        public void static__5(break_<Bitmap> e) throws Exception {
            emitter = e;
            loader.loadTarget(context, url, listener, target);
        }
    }
}
