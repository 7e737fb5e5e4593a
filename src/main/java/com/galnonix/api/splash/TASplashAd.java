/*
 * Public splash ad. Loading is delegated to a SplashAdLoader built for the placement id, and show
 * gives the loader the target container plus a callback. That callback routes show and click
 * through the inherited event helpers and sends dismiss to the app's TASplashAdEventListener,
 * skipping dismiss when no listener is set.
 */
package com.galnonix.api.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.callback.ad.splash.SplashAdLoader;
import com.galnonix.callback.ad.splash.SplashEventCallback;

public class TASplashAd extends TABaseAd<SplashAdLoader, TASplashAdEventListener> {
    public TASplashAd(Context context, String placementId, TAAdLoadListener tAAdLoadListener) {
        super(context, placementId, tAAdLoadListener);
    }

    @Override
    protected SplashAdLoader newTAAdLoader(String placementId) {
        return new SplashAdLoader(placementId);
    }

    public void show(Activity activity, ViewGroup container) {
        // Without a loader the call is a silent no-op.
        if (mTAAdLoader != null) {
            // showSplash attaches the container to the chosen adapter before showing, so the
            // container must be passed in here.
            mTAAdLoader.showSplash(activity, container, new SplashEventCallback() {
                @Override
                public void onAdShow(TAAdInfo atAdInfo) {
                    onAdShowEvent(atAdInfo);
                }

                @Override
                public void onAdClick(TAAdInfo atAdInfo) {
                    onAdClickEvent(atAdInfo);
                }

                @Override
                public void onAdDismiss(TAAdInfo atAdInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdDismiss(atAdInfo);
                    }
                }
            });
        }
    }
}
