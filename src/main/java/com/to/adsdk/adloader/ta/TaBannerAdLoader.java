/*
 * Loads banner ads through the TA SDK. doLoad creates the wrapper first, then a TABannerAd whose
 * listener hands that same wrapper to the callback on success, or an AdErrorInfo on failure. The
 * ad is attached to the wrapper before loadAd runs, and onAdRequest is reported after the load has
 * been started.
 */
package com.to.adsdk.adloader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.banner.TABannerAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.banner.TaBannerAdWrap;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

/**
 * Describe:Banner广告加载器
 */
public class TaBannerAdLoader extends TaBaseAdLoader<TaBannerAdWrap> {
    private static final String TAG8 = "ToTABannerAdLoader";

    public TaBannerAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<TaBannerAdWrap> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        String unitId = config.getEffectiveId();
        TaBannerAdWrap mAtBannerAdWrap = new TaBannerAdWrap(context, config);
        TABannerAd mAtBannerAd = new TABannerAd(context, unitId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG8, "loadAdFromPlatform onAdError", taAdError, getRequestId());
                callback.onAdError(new AdErrorInfo(taAdError), emptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo loadedTaAdInfo) {
                // The wrapper passed here is the one built before the platform ad, already linked
                // to it by setBannerAd.
                callback.onAdLoaded(mAtBannerAdWrap, buildResult(loadedTaAdInfo), false);
            }
        });
        mAtBannerAdWrap.setBannerAd(mAtBannerAd);
        mAtBannerAd.loadAd();
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        // Retrying goes through AdManager.showAd, unlike the preloadAd, requestAd and loadAd calls
        // used by the other TA loaders.
        AdManager.getInstance().showAd(appContext, mAdConfig, callback);
    }
}
