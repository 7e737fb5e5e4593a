/*
 * Wraps a KsDrawAd from the com.kwad SDK for the draw ad flow. renderView attaches an interaction
 * listener to the ad, takes its view synchronously and reports success at once. Clicks and shows
 * are sent as tracking events through AdDotReporter, and clicks also reach the DrawAdListener; the
 * video playback callbacks only log.
 */
package com.to.adsdk.wrapper.draw;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdSceneConfig;
import com.to.base.common.Logger;
import com.to.tosdk.AdConfig;

import app.ad.AdErrorInfo;

public class KsDrawAdWrap extends DrawAdWrap{
    private static final String TAG = "KSDrawVideoAdWrap";

    private KsDrawAd ksDrawAd;
    private DrawAdListener listener;

    private View drawView;

    public KsDrawAdWrap(KsDrawAd ad, AdSceneConfig slot) {
        super(slot);

        ksDrawAd = ad;
    }


    @Override
    public boolean isAvailable() {
        // Overrides the base age check: the ad counts as available whenever one is held, however
        // old it is.
        return ksDrawAd != null;
    }



    @Override
    public void renderView(Context context, DrawAdListener listener) {
        Logger.i("ToSdk", TAG, "renderView", getSlotId(), getAdUnitId());
        // Fails with code 1 and returns before storing the listener, so any earlier listener stays
        // in place.
        if (ksDrawAd == null){
            if(listener != null){
                listener.onRenderFailed(new AdErrorInfo(
                        1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Stored before binding so that the interaction listener forwards clicks to the latest
        // caller.
        this.listener = listener;

        bindAdListener(ksDrawAd);

        // Kept in a field so that click callbacks can hand the same view back to the listener.
        drawView = ksDrawAd.getDrawView(context);

        if (listener != null) {
            // Success is reported right after getDrawView, without waiting for a show event.
            listener.onRenderSuccess(drawView);
        }
    }


    private void bindAdListener(KsDrawAd ad) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("ToSdk", TAG, "onAdClicked", getSlotId(), getAdUnitId());
                reportEvent("9000000042");
                if (listener != null){
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                Logger.i("ToSdk", TAG, "onAdShow", getSlotId(), getAdUnitId());
                reportEvent("9000000041");
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.i("ToSdk", TAG, "onVideoPlayEnd", getSlotId(), getAdUnitId());
            }

            @Override
            public void onVideoPlayError() {
                Logger.i("ToSdk", TAG, "onVideoPlayError", getSlotId(), getAdUnitId());
            }

            @Override
            public void onVideoPlayPause() {
                Logger.i("ToSdk", TAG, "onVideoPlayPause", getSlotId(), getAdUnitId());
            }

            @Override
            public void onVideoPlayResume() {
                Logger.i("ToSdk", TAG, "onVideoPlayResume", getSlotId(), getAdUnitId());
            }

            @Override
            public void onVideoPlayStart() {
                Logger.i("ToSdk", TAG, "onVideoPlayStart", getSlotId(), getAdUnitId());
            }
        });
    }

    private void reportEvent(String eventType){
        // Every event is sent with the slot's request id, the event id, two fixed values and the
        // slot's ids, each passed through one of the AdConfig builder setters called here.
        AdDotReporter.sendAdEvent(
                new AdConfig.Builder()
                        .setAppId(getRequestId())
                        .setAppKey(eventType)//事件类型
                        .setRegion("15")
                        .setImei("28")
                        .setChannel(getAdUnitId())
                        .setCachePath(getSlotId())
                        .setHost(getAppId())
                        .setPlatform(getSessionId())
                        .setPackageName(getPlacementId())
                        .build()
        );
    }
}
