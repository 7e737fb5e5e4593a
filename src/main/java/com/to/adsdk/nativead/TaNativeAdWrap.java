/*
 * Wraps a TANativeAd for one scene. When the ad is ready, render installs an event listener that
 * supplies a TaNativeAdRenderer for custom layout, forwards render, click and close to the
 * NativeAdListener, and reports show, click and close through TaAdLoader. It then shows the ad in
 * the given Activity. If the ad is not ready, the listener gets a render failure instead. Resume,
 * pause and destroy pass through to the ad when it is non-null.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.nativead.TANativeAd;
import com.galnonix.api.nativead.TANativeAdEventListener;
import com.galnonix.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;

public class TaNativeAdWrap extends NativeAdWrapper {
    public final static String TAG = "TANativeAdWrap";
    private TANativeAd nativeAd;
    /**
     * View from the latest successful render, passed to onAdClicked; it is null if a click arrives
     * before any render succeeds.
     */
    private View adView;

    public TaNativeAdWrap(TANativeAd nativeAd, AdSceneConfig slot) {
        super(slot);
        this.nativeAd = nativeAd;
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.isAdReady();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void render(Context context, NativeAdListener listener) {
        Logger.i("ToSdk", TAG, "renderView", slot);
        if (isAvailable()) {
            nativeAd.setAdEventListener(new TANativeAdEventListener() {
                @Override
                public TANativeAdRender getCustomRender(TAAdInfo taAdInfo) {
                    // A new renderer is made for each request, built with the ad info the SDK
                    // supplies.
                    return new TaNativeAdRenderer(slot, taAdInfo);
                }

                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    reportEvent("9000000041", taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    reportEvent("9000000042", taAdInfo);
                    if (listener != null) {
                        listener.onAdClicked(adView);
                    }
                }

                @Override
                public void onRenderSuccess(View adView, TAAdInfo taAdInfo) {
                    // Kept so a later click can hand this view to the listener.
                    TaNativeAdWrap.this.adView = adView;
                    if (listener != null) {
                        listener.onAdRenderSuccess(adView, renderMode);
                    }
                }

                @Override
                public void onRenderFail(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if (listener != null) {
                        AdErrorInfo error = new AdErrorInfo(taAdError);
                        listener.onAdRenderFail(error);
                    }
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    reportEvent("9000000043", taAdInfo);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            // The context is cast to Activity, so render must receive an Activity or the cast
            // throws.
            nativeAd.show((Activity) context);
        } else {
            Logger.e("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                // With no SDK error to wrap, the failure is built here from fixed values.
                AdErrorInfo error = new AdErrorInfo(1, String.valueOf(-9991), "ad render error");
                listener.onAdRenderFail(error);
            }
        }
    }

    private void reportEvent(String eventId, TAAdInfo info) {
        // Reports sent after setRendered(true) carry log path "2"; before that the log path is
        // null.
        String logPath = getRendered() ? "2" : null;
        AdConfig config = TaAdLoader.getInstance().buildReport(eventId, "11", slot, info)
                .setLogPath(logPath)
                .build();
        TaAdLoader.getInstance().sendEvent(config);
    }

}
