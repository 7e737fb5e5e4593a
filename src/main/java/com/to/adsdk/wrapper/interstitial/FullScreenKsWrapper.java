/*
 * Adapts a KsFullScreenVideoAd to the interstitial listener. show attaches an interaction listener
 * to the ad and then starts full-screen playback, translating each SDK callback into an
 * InterstitialListener call with an AdInfoReport built from the slot. The click, dismiss and
 * play-start callbacks also send a KsAdLoader report tagged "13"; play errors and play end only
 * reach the listener, and skipping does nothing. With a null ad, show returns without any
 * callback.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.KsAdLoader;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

public class FullScreenKsWrapper extends FullScreenAdWrap {

    private KsFullScreenVideoAd ad;

    public FullScreenKsWrapper(KsFullScreenVideoAd ad, AdSceneConfig scene) {
        super(scene);
        this.ad = ad;
    }

    @Override
    public boolean isAvailable() {
        // Needs both a non-null ad and the SDK's enable flag.
        return ad != null && ad.isAdEnable();
    }

    public KsFullScreenVideoAd getAd() {
        return ad;
    }

    public AdInfoReport createResult() {
        return KsAdLoader.getInstance().buildAdInfo(slot);
    }

    @Override
    public void show(Activity activity, final InterstitialListener listener) {
        // Returns silently, so with a null ad the listener receives neither an error nor a close.
        if(ad == null){
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if(listener != null){
                    listener.onAdClicked(createResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                // On dismiss the report is sent before the listener's close call.
                reportEvent("9000000043");
                if(listener != null){
                   listener.onAdClose(createResult());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if(listener != null){
                    // The two SDK integers become the code and message strings of a type 3 error,
                    // with no report sent.
                    listener.onVideoError(createResult(), new AdErrorInfo(3
                            , String.valueOf(i), String.valueOf(i1)));
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if(listener != null){
                    listener.onVideoEnd(createResult());
                }
            }

            @Override
            public void onVideoPlayStart() {
                if(listener != null){
                    // The same report object goes to onAdShow and then to onVideoStart; the report
                    // event follows both listener calls.
                    AdInfoReport createResult = createResult();
                    listener.onAdShow(createResult);
                    listener.onVideoStart(createResult);
                }
                reportEvent("9000000041");
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // The interaction listener is installed before this call so playback callbacks have a
        // target; the second argument is null.
        ad.showFullScreenVideoAd(activity, null);
    }

    private void reportEvent(String eventName) {
        KsAdLoader.getInstance().reportRequest(eventName, "13", slot);
    }
}
