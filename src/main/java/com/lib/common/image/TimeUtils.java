/*
 * Process-wide image-loading facade that forwards loads to a replaceable RemoteConfigLoader and
 * can also expose a load as an RxJava Observable. loadBitmap wraps a BitmapSubscriber, which on
 * subscription stores the emitter and starts a Target load. The Target then shows the bitmap in
 * the ImageView and emits it once, or signals an error when the load fails.
 */
package com.lib.common.image;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ImageViewTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 图片加载器
 */
public class TimeUtils {

    private RemoteConfigLoader loader;

    private TimeUtils() {
        setLoader(new RemoteConfigLoader());
    }

    /**
     * The holder-class idiom creates the instance on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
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
        // The loader is read on each call, including at subscription time in BitmapSubscriber, so
        // a replacement affects loads started afterwards.
        this.loader = loader;
    }

    /**
     * 图片加载至View
     */
    public void loadInto(Context context, String data, RequestListener listener, ImageView imageView) {
        loader.loadInto(context, data, listener, imageView);
    }

    /**
     * 图片加载至target
     */
    public void loadTarget(Context context, String data, RequestListener listener, Target<Bitmap> target) {
        loader.loadTarget(context, data, listener, target);
    }

    /**
     * 图片加载至Bitmap
     */
    public Observable<Bitmap> loadBitmap(Context context, String data, RequestListener listener, ImageView imageView) {
        // Subscribing on the main thread keeps the Glide into call off background threads. If the
        // context fails the loader's check, no load starts and the Observable emits nothing.
        return Observable.create(new BitmapSubscriber(context, data, listener, imageView)).subscribeOn(AndroidSchedulers.mainThread());
    }

    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    class BitmapSubscriber implements ObservableOnSubscribe<Bitmap> {

        private Context context;
        private String url;
        private RequestListener listener;
        ObservableEmitter<Bitmap> emitter;

        ImageViewTarget<Bitmap> target;

        public BitmapSubscriber(Context context, String url, RequestListener listener, ImageView imageView) {
            this.context = context;
            this.url = url;
            this.listener = listener;

            target = new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load reaches the subscriber as a NetworkErrorException, skipped
                    // once the subscription is disposed.
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(new NetworkErrorException());
                    }
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // A null bitmap emits nothing; a non-null one is shown and completes the
                    // stream after a single item.
                    if (resource != null) {
                        imageView.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
            // The emitter is stored before the load starts because the target callbacks ignore
            // results while it is null.
            emitter = e;
            loader.loadTarget(context, url, listener, target);
        }
    }
}
