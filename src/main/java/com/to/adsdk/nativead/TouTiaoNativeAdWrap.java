/*
 * Wraps a TTNativeExpressAd for one scene. The first render installs an interaction listener and
 * starts rendering, and the view from a successful render is cached. Later render calls hand that
 * cached view straight to the new listener instead of rendering again. Shows and clicks are
 * reported through TTAdLoader, and render results reach the current NativeAdListener.
 * Download-type ads also get a TouTiaoDownloadListener for download reports. Only destroy reaches
 * the SDK ad.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.download.TouTiaoDownloadListener;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;
import app.manager.AppManager;

public class TouTiaoNativeAdWrap extends NativeAdWrapper {
    public final static String TAG = "TTNativeAdWrap";
    private View adView;
    private TTNativeExpressAd expressAd;
    /**
     * Every render call replaces this, and the interaction listener reads it when a callback
     * fires, so callbacks always reach the most recent listener.
     */
    private NativeAdListener listener;

    public TouTiaoNativeAdWrap(AdSceneConfig slot, TTNativeExpressAd ad) {
        super(slot);
        this.expressAd = ad;
    }

    public int getImageMode() {
        // Returns -1 when no ad is wrapped; otherwise it returns the SDK's image mode unchanged.
        return expressAd == null ? -1 : expressAd.getImageMode();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(Context context, NativeAdListener adListener) {
        // The listener is stored before the cache check, so both paths report to it.
        this.listener = adListener;
        // adView is set only in onRenderSuccess, so after a failed render it stays null, and the
        // next call installs the interaction listener again and re-renders.
        if (this.adView == null) {
            setupInteraction(expressAd);
            expressAd.render();
        } else {
            if (listener != null) {
                listener.onAdRenderSuccess(adView, renderMode);
            }
        }
    }

    private void setupInteraction(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.i("ToSdk", TAG, "onAdClicked");
                // The listener hears about the click before the click event is reported.
                if (listener != null) {
                    listener.onAdClicked(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.i("ToSdk", TAG, "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.i("ToSdk", TAG, "onRenderFail", msg, code);
                if (listener != null) {
                    listener.onAdRenderFail(new AdErrorInfo(1, String.valueOf(code), msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.i("ToSdk", TAG, "onRenderSuccess", width, height);
                adView = view;
                // Each successfully rendered view gets a white background from the app's resources
                // before it is passed on.
                adView.setBackgroundColor(AppManager.getApplication().getResources().getColor(android.R.color.white));
                if (listener != null) {
                    listener.onAdRenderSuccess(view, renderMode);
                }
            }

        });
        // 只有下载类广告（交互类型 4）才监听下载
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        // The download listener receives this slot, so its reports carry the same scene ID.
        expressAd.setDownloadListener(new TouTiaoDownloadListener(slot));
    }

    private void reportEvent(String eventId) {
        TTAdLoader.getInstance().reportEvent(eventId, "11", slot);
    }
}
