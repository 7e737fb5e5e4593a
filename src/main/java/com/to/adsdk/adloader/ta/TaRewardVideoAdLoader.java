/*
 * Loads rewarded video ads through the TA SDK. doLoad creates a TaRewardAd wrapper, then a
 * TARewardVideoAd for the config's effective id whose listener returns that wrapper on success, or
 * an AdErrorInfo on failure. The video ad is set on the wrapper before loadAd starts it, and
 * onAdRequest follows with an empty report.
 */
package com.to.adsdk.adloader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.rewardvideo.TaRewardAd;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

/**
 * Describe:激励视频广告加载器
 */
public class TaRewardVideoAdLoader extends TaBaseAdLoader<TaRewardAd> {
    private static final String TAG6 = "ToATRewardVideoAdLoader";

    public TaRewardVideoAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<TaRewardAd> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        String unitId = config.getEffectiveId();
        TaRewardAd mAtRewardAd = new TaRewardAd(config);
        TARewardVideoAd mAtRewardVideoAd = new TARewardVideoAd(context, unitId, new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError taAdError) {
                Logger.e("ToSdk", TAG6, "loadAdFromPlatform onAdError", taAdError, getRequestId());
                // Failure reports carry no platform info, so they are built from null.
                callback.onAdError(new AdErrorInfo(taAdError), emptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo loadedTaAdInfo) {
                callback.onAdLoaded(mAtRewardAd, buildResult(loadedTaAdInfo), false);
            }
        });
        // Must come before loadAd so the wrapper already holds the video ad when onAdLoaded hands
        // the wrapper to the callback.
        mAtRewardAd.setRewardVideoAd(mAtRewardVideoAd);
        mAtRewardVideoAd.loadAd();
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        // Reloading goes through AdManager.loadAd with the same context, config and callback.
        AdManager.getInstance().loadAd(appContext, mAdConfig, callback);
    }
}
