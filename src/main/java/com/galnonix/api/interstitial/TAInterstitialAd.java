/*
 * Public interstitial ad handle. It creates an InterstitialAdLoader for its unit and, on show,
 * adapts the loader's events for the app. Show and click events go through the base class's
 * onAdShowEvent and onAdClickEvent. Video-end and close events go directly to the
 * TAInterstitialAdEventListener when one is set.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.callback.ad.interstitial.InterstitialAdLoader;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;

public class TAInterstitialAd extends TABaseAd<InterstitialAdLoader, TAInterstitialAdEventListener> {

    public TAInterstitialAd(Context context, String unitId, TAAdLoadListener adLoadListener) {
        super(context, unitId, adLoadListener);
    }

    /**
     * Skipped without error if the loader is null. The listener field is read as each event fires,
     * so a null listener simply drops video-end and close events.
     */
    public void show(Activity activity) {
        if (mTAAdLoader != null) {
            mTAAdLoader.show(activity, new InterstitialEventCallback() {
                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    onAdShowEvent(taAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    onAdClickEvent(taAdInfo);
                }

                @Override
                public void onVideoPlayEnd(TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onVideoPlayEnd(taAdInfo);
                    }
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClosed(taAdInfo);
                    }
                }

            });
        }
    }

    /**
     * Supplies the interstitial loader for the unit id.
     */
    @Override
    protected InterstitialAdLoader newTAAdLoader(String unitId) {
        return new InterstitialAdLoader(unitId);
    }
}
