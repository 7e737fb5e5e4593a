/*
 * Base class for interstitial network adapters. internalShow, the entry point typed on
 * InterstitialEventCallback, passes the activity and callback unchanged to the subclass's show.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;

public abstract class TABaseInterstitialAdAdapter extends TABaseAdAdapter<InterstitialEventCallback> {

    protected abstract void show(final Activity activity, InterstitialEventCallback callback);

    @Override
    public void internalShow(Activity activity, InterstitialEventCallback callback) {
        show(activity, callback);
    }

}
