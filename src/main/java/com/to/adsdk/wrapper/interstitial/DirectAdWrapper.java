/*
 * An interstitial wrapper with no ad behind it: it reports itself available, and when shown it
 * immediately calls the listener's close callback with a report built from the request and app
 * ids.
 */
package com.to.adsdk.wrapper.interstitial;

import android.app.Activity;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ReportEventFactory;

import app.ad.interstitial.InterstitialListener;

public class DirectAdWrapper extends FullScreenAdWrap
{
    public DirectAdWrapper(AdSceneConfig slot) {
        super(slot);
    }

    @Override
    public void show(Activity activity , InterstitialListener listener) {
        if (listener != null){
            listener.onAdClose(ReportEventFactory.create(getRequestId() , getAppId()));
        }
    }

    @Override
    public boolean isAvailable() {
        return  true;
    }
}
