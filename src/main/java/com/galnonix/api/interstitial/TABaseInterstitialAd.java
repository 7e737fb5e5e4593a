/*
 * Abstract per-network interstitial ad that holds the adapter it was built with. Subclasses
 * implement loading, showing and readiness, and they read ad info from that adapter through
 * getTAAdInfo.
 */
package com.galnonix.api.interstitial;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkAdLoadListener;
import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;

import java.util.Map;

public abstract class TABaseInterstitialAd {
    private TABaseInterstitialAdAdapter mTABaseInterstitialAdAdapter;
    public TABaseInterstitialAd(TABaseInterstitialAdAdapter adAdapter) {
        mTABaseInterstitialAdAdapter = adAdapter;
    }

    public abstract void loadAd(Context context, AdSourceCfgInfo adSourceCfgInfo, Map<String, Object> extraMap,
                                NetworkAdLoadListener networkAdLoadListener);

    public abstract void show(final Activity activity, InterstitialEventCallback callback);

    public abstract boolean isAdReady();

    /**
     * Returns null when the object was built with a null adapter, so callers must handle a missing
     * ad info instead of assuming one.
     */
    protected TAAdInfo getTAAdInfo() {
        if (mTABaseInterstitialAdAdapter != null) {
            return mTABaseInterstitialAdAdapter.getTAAdInfo();
        }
        return null;
    }
}
