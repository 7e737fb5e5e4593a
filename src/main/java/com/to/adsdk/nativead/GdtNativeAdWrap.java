/*
 * Wraps a NativeExpressADData2 ad for one scene. render registers an event listener on the ad data
 * and then starts rendering. Exposure, click and close are reported through GdtAdLoader with this
 * slot, and a successful render passes the ad's view and renderMode to the NativeAdListener given
 * to render. Only destroy reaches the ad data; resume and pause do nothing.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.GdtAdLoader;
import com.to.base.common.Logger;

import app.ad.AdInfoReport;

public class GdtNativeAdWrap extends NativeAdWrapper {
    public final static String TAG = "GDTNativeAdWrap";
    private NativeExpressADData2 expressAdData;
    /**
     * Set by render and read when each callback fires, so a later render call sends callbacks to
     * the newer listener.
     */
    private NativeAdListener listener;

    public GdtNativeAdWrap(AdSceneConfig slot, NativeExpressADData2 expressAdData) {
        super(slot);
        this.expressAdData = expressAdData;
    }

    /**
     * Builds a fresh result report from this wrapper's slot on each call.
     */
    public AdInfoReport getAdModel() {
        return GdtAdLoader.getInstance().buildResultInfo(slot);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (expressAdData != null) {
            expressAdData.destroy();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(Context context, NativeAdListener adListener) {
        // With no ad data, render returns without telling the listener anything.
        if (expressAdData == null) {
            return;
        }
        this.listener = adListener;
        expressAdData.setAdEventListener(new AdEventListener() {
            @Override
            public void onClick() {
                Logger.d("ToSdk", TAG, "onClick: " + expressAdData);
                reportEvent("9000000042");
            }

            @Override
            public void onRenderSuccess() {
                Logger.d("ToSdk", TAG, "onRenderSuccess: " + expressAdData);
                if (listener != null) {
                    listener.onAdRenderSuccess(expressAdData.getAdView(), renderMode);
                }
            }

            @Override
            public void onRenderFail() {
                // A failed render is only logged; the listener gets no failure callback.
                Logger.d("ToSdk", TAG, "onRenderFail: " + expressAdData);
            }

            @Override
            public void onExposed() {
                Logger.d("ToSdk", TAG, "onExposed: " + expressAdData);
                reportEvent("9000000041");
            }

            @Override
            public void onAdClosed() {
                Logger.d("ToSdk", TAG, "onAdClosed: " + expressAdData);
                reportEvent("9000000043");
            }
        });

        // The event listener is attached before render() so that render results reach it.
        expressAdData.render();
    }

    private void reportEvent(String eventId) {
        // Every event passes the same fixed second argument and this wrapper's slot.
        GdtAdLoader.getInstance().reportEvent(eventId, "11", slot);
    }
}
