/*
 * Loads interstitial ads through the TA SDK in the same order as the banner loader. It creates the
 * wrapper, then a TAInterstitialAd keyed by the config's effective id, links the two, starts
 * loading, and reports the request. Success passes the pre-built InterstitialTAWrapper with a
 * report from the loaded TAAdInfo. Failure passes an AdErrorInfo and an empty report.
 */
package com.to.adsdk.adloader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.interstitial.TAInterstitialAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.interstitial.InterstitialTAWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

public class TaInterstitialAdLoader extends TaBaseAdLoader<InterstitialTAWrapper> {
    private static final String TAG9 = "ToTAInterstitialAdLoader";

    public TaInterstitialAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<InterstitialTAWrapper> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        String unitId = config.getEffectiveId();
        // Created before the platform ad so the listener can capture it and deliver it once
        // loading succeeds.
        InterstitialTAWrapper mAtInterstitialAdWrap = new InterstitialTAWrapper(config);
        TAInterstitialAd mAtInterstitialAd = new TAInterstitialAd(context, unitId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG9, "loadAdFromPlatform onAdError", taAdError, getRequestId());
                callback.onAdError(new AdErrorInfo(taAdError), emptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo loadedTaAdInfo) {
                callback.onAdLoaded(mAtInterstitialAdWrap, buildResult(loadedTaAdInfo), false);
            }
        });
        // Linked before loadAd so the wrapper already holds the ad whenever onAdLoaded fires.
        mAtInterstitialAdWrap.setAd(mAtInterstitialAd);
        mAtInterstitialAd.loadAd();
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        // Retrying delegates to AdManager.requestAd with the same context, config and callback.
        AdManager.getInstance().requestAd(appContext, mAdConfig, callback);
    }
}
