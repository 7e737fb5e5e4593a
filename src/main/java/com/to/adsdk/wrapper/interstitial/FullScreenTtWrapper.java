/*
 * Adapts a TTFullScreenVideoAd to the interstitial listener. The SDK interaction and download
 * listeners are bound once in the constructor, and their callbacks read the listener field that
 * show fills in later. Events fired before show therefore reach no listener but are still
 * reported. The show, click and close callbacks send a TTAdLoader report tagged "13"; video
 * completion only reaches the listener, and skipping does nothing.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.download.TouTiaoDownloadListener;

import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListener;

public class FullScreenTtWrapper extends FullScreenAdWrap {
    /**
     * Null until show; read by the callbacks bound in the constructor.
     */
    private InterstitialListener listener;
    private TTFullScreenVideoAd ad;

    public FullScreenTtWrapper(AdSceneConfig slot, TTFullScreenVideoAd ad) {
        super(slot);
        this.ad = ad;
        // Calls into the ad at once, so the constructor needs a non-null ad.
        bindAdListeners(this.ad);
    }

    @Override
    public boolean isAvailable() {
        // Availability here is only a null check; no SDK readiness flag is consulted.
        return ad != null;
    }

    public TTFullScreenVideoAd getAd() {
        return ad;
    }

    public AdInfoReport createResult() {
        return TTAdLoader.buildLogParams(slot);
    }

    @Override
    public void show(Activity activity, InterstitialListener listener) {
        // Stored before playback so the callbacks bound earlier find it.
        this.listener = listener;
        if (ad != null) {
            ad.showFullScreenVideoAd(activity);
        }
    }


    private void bindAdListeners(TTFullScreenVideoAd ad) {

        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow(createResult());
                }
                reportEvent("9000000041");
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdClicked(createResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                // Close is reported before the listener is told, unlike show and click, which
                // notify first.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdClose(createResult());
                }

            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoEnd(createResult());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Download events from the ad go to a TouTiaoDownloadListener built from the slot.
        ad.setDownloadListener(new TouTiaoDownloadListener(slot));
    }

    private void reportEvent(String eventName) {
        TTAdLoader.getInstance().reportEvent(eventName, "13", slot);
    }
}
