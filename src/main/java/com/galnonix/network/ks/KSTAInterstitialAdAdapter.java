/*
 * Adapts KS interstitial ads to the framework's interstitial base class. Init is handed to the
 * shared init manager. Each load picks a KS wrapper by slot type, and that wrapper then handles
 * both loading and showing.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.network.ks.interstitial.KSBaseInterstitialAd;
import com.galnonix.network.ks.interstitial.KSFullScreenVideoInterstitialAd;
import com.galnonix.network.ks.interstitial.KSInterstitialAd;

import java.util.Map;

public class KSTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    /**
     * Replaced on each load and null before the first one, which isAdReady and show both guard
     * against.
     */
    private KSBaseInterstitialAd interstitialAd;
    /**
     * Recomputed from the slot type on every load.
     */
    private boolean isFullScreenVideo = true;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo csjInitInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, csjInitInfo, initCallback);
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo ad, Map<String, Object> localExtra) {
        // Slot type 6 selects the full-screen video wrapper; any other value, such as 4, selects
        // the plain interstitial wrapper.
        isFullScreenVideo = 6 == ad.getAdSlotType();
        if (isFullScreenVideo) {
            interstitialAd = new KSFullScreenVideoInterstitialAd(this);
        } else {
            interstitialAd = new KSInterstitialAd(this);
        }
        // mAdLoadListener comes from the base class, so the wrapper reports load success or
        // failure straight to the framework.
        interstitialAd.loadAd(context, ad, localExtra, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, InterstitialEventCallback eventCallback) {
        // A show before any load does nothing and makes no callback.
        if (interstitialAd != null) {
            interstitialAd.show(activity, eventCallback);
        }
    }
}
