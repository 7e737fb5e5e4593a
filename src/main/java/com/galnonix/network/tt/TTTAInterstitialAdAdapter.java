/*
 * Picks one of two interstitial wrappers for each load based on the slot type, and forwards
 * loading, readiness and showing to it. SDK setup is shared through TTTAInitManager.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;
import com.galnonix.network.tt.interstitial.TTTABaseInterstitialAd;
import com.galnonix.network.tt.interstitial.TTTAFullScreenVideoInterstitialAd;
import com.galnonix.network.tt.interstitial.TTTAInteractionExpressInterstitialAd;

import java.util.Map;

/**
 * 穿山甲插屏广告适配器
 */
public class TTTAInterstitialAdAdapter extends TABaseInterstitialAdAdapter {

    /**
     * 插屏广告对象
     */
    private TTTABaseInterstitialAd interstitialAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initListener) {
        TTTAInitManager.getInstance().initSDK(context, initInfo, initListener);
    }

    @Override
    public boolean isAdReady() {
        // Ready only when a wrapper exists and that wrapper itself reports a loaded ad.
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adInfo, Map<String, Object> localParams) {
        // Slot type 4 selects the express interaction wrapper, and every other value, including
        // unknown ones, selects the full-screen video wrapper. Each load replaces the previous
        // wrapper, and load results reach the base class through the inherited mAdLoadListener.
        boolean isExpressAd = 4 == adInfo.getAdSlotType();
        if (isExpressAd) {
            interstitialAd = new TTTAInteractionExpressInterstitialAd(this);
        } else {
            interstitialAd = new TTTAFullScreenVideoInterstitialAd(this);
        }
        interstitialAd.loadAd(context, adInfo, localParams, mAdLoadListener);
    }

    @Override
    protected void show(Activity activity, InterstitialEventCallback callback) {
        // Without a prior load this does nothing, and the callback is not called.
        if (interstitialAd != null) {
            interstitialAd.show(activity, callback);
        }
    }

}
