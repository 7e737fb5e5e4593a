/*
 * Adapts a TAInterstitialAd, supplied after construction through setAd, to the interstitial
 * listener. show checks readiness and installs an event listener, then shows the ad. That listener
 * turns the SDK's show, play-end, click and close events into listener calls, each with a report
 * built from the slot and the event's TAAdInfo. If the ad is missing or not ready, the listener
 * instead gets a type 1 error with code "-9992". The show, click and close events also send a
 * TaAdLoader report tagged "13".
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.interstitial.TAInterstitialAd;
import com.galnonix.api.interstitial.TAInterstitialAdEventListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

public class InterstitialTAWrapper extends FullScreenAdWrap {

    /**
     * Null until setAd is called; isAvailable and show treat null the same as not ready.
     */
    private TAInterstitialAd ad;

    public InterstitialTAWrapper(AdSceneConfig slot) {
        super(slot);
    }

    @Override
    public boolean isAvailable() {
        return ad!=null && ad.isAdReady();
    }

    public TAInterstitialAd getAd() {
        return ad;
    }

    public void setAd(TAInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void show(Activity activity , final InterstitialListener listener) {
        // Repeats the isAvailable test, so calling show on a missing or unready ad ends in the
        // error branch rather than in an SDK call.
        if (ad != null && ad.isAdReady()) {
            ad.setAdEventListener(new TAInterstitialAdEventListener() {
                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    if (null != listener) {
                        // The single SDK show event is forwarded twice, as shown and as video
                        // start, each with its own report object.
                        listener.onAdShow(buildResult(taAdInfo));
                        listener.onVideoStart(buildResult(taAdInfo));
                    }
                    reportEvent("9000000041", taAdInfo);
                }

                @Override
                public void onVideoPlayEnd(TAAdInfo taAdInfo) {
                    if (null != listener) {
                        listener.onVideoEnd(buildResult(taAdInfo));
                    }
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    if (null != listener) {
                        listener.onAdClicked(buildResult(taAdInfo));
                    }
                    reportEvent("9000000042", taAdInfo);

                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    // Close is reported before the listener is told, unlike show and click, which
                    // notify first.
                    reportEvent("9000000043", taAdInfo);
                    if (null != listener) {
                        listener.onAdClose(buildResult(taAdInfo));
                    }
                }
            });

            // The event listener is set before showing so the show event has a target.
            ad.show(activity);
        } else {
            if (null != listener) {
                // With no TAAdInfo on this path, the report is built with null.
                listener.onVideoError(buildResult(null),
                        new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }

    }

    private AdInfoReport buildResult(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildAdInfo(slot, adInfo);
    }
    public void reportEvent(String eventType, TAAdInfo adInfo) {
        TaAdLoader.getInstance().reportRequest(eventType, "13", slot, adInfo);
    }
}
