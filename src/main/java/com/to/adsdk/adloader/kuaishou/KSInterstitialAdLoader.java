/*
 * Loads one Kuaishou full-screen video ad. doLoad builds a KsScene from getCacheTimeout() and asks
 * the KsAdSDK load manager for the ad. It then reports the request at once, without waiting for
 * the listener. An SDK error becomes an AdErrorInfo sent to onAdError. A non-empty result has its
 * first ad wrapped in a FullScreenKsWrapper and passed to onAdLoaded with the empty report.
 * requestAd delegates to AdManager.requestAd.
 */
package com.to.adsdk.adloader.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.wrapper.interstitial.FullScreenKsWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.List;

/**
 * 快手全屏视频广告加载单位。
 */
public class KSInterstitialAdLoader extends BaseAdLoader<FullScreenKsWrapper> {
    private static final String TAG = "ToKSInterstitialAdLoader";

    public KSInterstitialAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void requestAd(Context ctx, AdSceneConfig cfg, AdLoadCallback callback) {
        AdManager.getInstance().requestAd(ctx, cfg, callback);
    }

    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        KsScene ksScene = new KsScene.Builder(getCacheTimeout()).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(ksScene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("ToSdk", TAG, "loadInterstitialAd", "onError", code, msg, getRequestId());
                // The integer SDK code is kept as a string, so code 40003 becomes "40003",
                // alongside the SDK message and the fixed type 3.
                AdErrorInfo errorInfo = new AdErrorInfo(3, String.valueOf(code), msg);
                callback.onAdError(errorInfo, emptyResult());
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger.d("ToSdk", TAG, "loadInterstitialAd", "onFullScreenVideoAdLoad");
                // Only the first ad is used. For a null or empty list the callback receives
                // neither a loaded nor an error call.
                if (list != null && list.size() > 0) {
                    KsFullScreenVideoAd ad = list.get(0);
                    callback.onAdLoaded(new FullScreenKsWrapper(ad, config), emptyResult(), false);
                }
            }
        });
        // This runs right after loadFullScreenVideoAd is called, independent of when the listener
        // fires.
        callback.onAdRequest(emptyResult());
    }
}
