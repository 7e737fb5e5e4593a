/*
 * Wraps a loaded ATNative so its NativeAd can be rendered into an ATNativeAdView. getNativeAd
 * fetches and caches the ad on first use. render attaches event and download listeners, renders
 * through NativeAdRenderer, then prepares the view with the renderer's click views and reports
 * success. The ad info captured on impression is reused for the close report. reportEvent tags
 * events when the renderer flagged a template fallback.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.download.AnythinkDownloadListener;
import com.to.adsdk.adloader.ATAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;

public class TopOnNativeAdWrapper extends NativeAdWrapper {

    public static final String TAG = "ATNativeAdWrap";
    private NativeAd nativeAd;
    /**
     * Set on impression. A close reported before any impression sends null here.
     */
    private ATAdInfo adInfo;
    private ATNativeAdView adView;
    private ATNative atNative;

    public TopOnNativeAdWrapper(ATNative nativeAd, AdSceneConfig scene) {
        super(scene);
        atNative = nativeAd;
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    /**
     * Fetches lazily while isAvailable holds; once cached, the ad is returned without checking
     * availability again.
     */
    public NativeAd getNativeAd() {
        if (nativeAd == null) {
            if (atNative != null && isAvailable()) {
                nativeAd = atNative.getNativeAd();
            }
        }
        return nativeAd;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void render(Context context, final NativeAdListener listener) {
        Logger.i("ToSdk", TAG, "renderView", slot, atNative == null);
        // Must go through getNativeAd, because the lines below read the field it fills.
        if (getNativeAd() != null) {
            Logger.i("ToSdk", TAG, "mNativeAd not null");
            nativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    TopOnNativeAdWrapper.this.adInfo = atAdInfo;
                    reportEvent("9000000041", atAdInfo);
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                    reportEvent("9000000042", atAdInfo);
                    if (listener != null) {
                        listener.onAdClicked(atNativeAdView);
                    }
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                }
            });
            nativeAd.setAdDownloadListener(new AnythinkDownloadListener(slot));
            // The same view is reused across renders.
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            NativeAdRenderer adRenderer = new NativeAdRenderer(context, nativeAd, slot);
            adRenderer.setRenderListener(new NativeAdRenderer.RenderListener() {
                @Override
                public void onTemplateFallback() {
                    // Sets the rendered flag during renderAdView, before any event fires, so later
                    // reports carry it.
                    TopOnNativeAdWrapper.this.setRendered(true);
                }

                @Override
                public void onAdClose() {
                    reportEvent("9000000043", adInfo);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            // A renderer exception reports failure with code -9991 and skips prepare and the
            // success callback.
            try {
                nativeAd.renderAdView(adView, adRenderer);
            } catch (Exception e) {
                Logger.e("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
                if (listener != null) {
                    listener.onAdRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
                return;
            }
            // Prepares after rendering so the renderer can return the template's click views; for
            // express ads that list is null.
            nativeAd.prepare(adView, adRenderer.getClickViews(), null);
            if (listener != null) {
                listener.onAdRenderSuccess(adView, renderMode);
            }
        } else {
            Logger.e("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onAdRenderFail(new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }

    private void reportEvent(String eventCode, ATAdInfo info) {
        // Events from rendered ads carry log path "2"; all others pass null.
        String rFlag = getRendered() ? "2" : null;
        AdConfig config = ATAdLoader.getInstance().buildEventParams(eventCode, "11", slot, info).setLogPath(rFlag).build();
        ATAdLoader.getInstance().sendEvent(config);
    }

}
