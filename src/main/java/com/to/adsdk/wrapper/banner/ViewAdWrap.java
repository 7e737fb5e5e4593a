/*
 * Base for ads that end up as a single Android View. It keeps the context, the ad view and two
 * separate listeners: a BannerListener for the app-facing ad callbacks and an AdEventListener2 for
 * status changes. Subclasses fill adView in their constructor or through setAdView, and implement
 * renderView to deliver the view to a ViewCallback. They call the notify helpers so status
 * listeners hear of shows, clicks and closes.
 */
package com.to.adsdk.wrapper.banner;

import android.content.Context;
import android.view.View;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;

import app.ad.AdInfoReport;
import app.ad.banner.BannerListener;

/**
 * 用于封装View类型的广告
 */
public abstract class ViewAdWrap<T extends View> extends BaseAdWrap {

    protected Context context;
    /**
     * May be null until a subclass or setAdView supplies it; subclasses check for null before
     * using it.
     */
    protected T adView;
    // 广告状态回调
    protected AdEventListener2 listener;
    // 广告回调
    protected BannerListener callback;

    public Context getContext() {
        return context;
    }

    public T getAdView() {
        return adView;
    }

    public AdSceneConfig getSlot() {
        return slot;
    }

    public ViewAdWrap(Context context, AdSceneConfig slot) {
        super(slot);
        this.context = context;
    }

    /**
     * 渲染为View
     */
    public abstract void renderView(ViewCallback callback);

    /**
     * 销毁广告
     */
    public abstract void destroy2();


    /**
     * 设置广告View
     */
    public void setAdView(T adView){
        this.adView = adView;
    }

    public void setCallback(BannerListener callback){
        this.callback = callback;
    }

    /**
     * 设置回调监听器
     *
     * @param listener 回调
     */
    public void setEventListener(AdEventListener2 listener) {
        this.listener = listener;
    }

    /**
     * Each notify helper does nothing when no status listener has been set, so callers need not
     * check first.
     */
    public void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void notifyShown(AdInfoReport adInfo) {
        if (listener != null) {
            listener.onAdShown(adInfo);
        }
    }

    public int getTimeout() {
        return slot.getRetryCount();
    }

    /**
     * Reads straight from the slot with no null check, unlike the BaseAdWrap getters, so a slot
     * must be set.
     */
    public int getPriority() {
        return slot.getPriority();
    }

    public void notifyClicked(AdInfoReport adInfo) {
        if (listener != null) {
            listener.onAdClicked(adInfo);
        }
    }


    /**
     * Receives the finished view from renderView, either synchronously or later from an SDK render
     * callback.
     */
    public interface ViewCallback {
        /**
         * 渲染回调
         *
         * @param view 渲染后的view
         */
        void onViewReady(View view);
    }

    public interface ViewRenderListener {
        /**
         * 渲染View回调函数
         *
         * @param view view
         */
        void onViewRendered(View view);
    }

    /**
     * 回调监听器
     */
    public interface AdEventListener2 {

        /**
         * 广告关闭回调
         */
        void onAdClosed();

        /**
         * 广告点击回调
         */
        void onAdClicked(AdInfoReport info);

        /**
         * 广告展示回调
         */
        void onAdShown(AdInfoReport info);
    }
}
