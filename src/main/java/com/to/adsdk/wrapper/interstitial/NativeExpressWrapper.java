/*
 * Adapts a TTNativeExpressAd shown as an interstitial. The constructor binds the express
 * interaction and download listeners and starts rendering at once, so the ad must be non-null;
 * show later stores the listener and displays the ad. Only click and show are forwarded, each also
 * sending a TTAdLoader report tagged "13". Render success and failure are not acted on, and this
 * wrapper calls none of the listener's close or video methods.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.download.TouTiaoDownloadListener;

import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

public class NativeExpressWrapper extends FullScreenAdWrap {

    private TTNativeExpressAd ad;
    /**
     * Null until show; the callbacks bound in the constructor read it.
     */
    private InterstitialListener listener;

    public NativeExpressWrapper(AdSceneConfig slot, TTNativeExpressAd ad) {
        super(slot);
        this.ad = ad;
        bindAdListeners(this.ad);
        // Rendering begins as soon as the listeners are bound, before show is called.
        this.ad.render();
    }

    @Override
    public boolean isAvailable() {
        // Only a null check; the render outcome does not affect availability.
        return ad != null;
    }

    public AdInfoReport createResult() {
        return TTAdLoader.buildLogParams(slot);
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        this.listener = listener;
        if (ad != null) {
            // Displayed as an interaction express ad; with a null ad nothing happens and the
            // listener gets no callback.
            ad.showInteractionExpressAd(activity);
        }
    }


    private void bindAdListeners(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (listener != null) {
                    listener.onAdClicked(createResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int i) {
                if (listener != null) {
                    listener.onAdShow(createResult());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        ad.setDownloadListener(new TouTiaoDownloadListener(slot));
    }

    private void reportEvent(String eventName) {
        TTAdLoader.getInstance().reportEvent(eventName, "13", slot);
    }

}
