/*
 * Loads AnyThink native ads. doLoad builds an ATNative whose listener reports failure or success
 * to the given callback, sets local extras from the scene config, starts the request, and then
 * signals onAdRequest. On success the ATNative is wrapped in a TopOnNativeAdWrapper together with
 * the config. The success report is built from the top ad info that checkAdStatus returns.
 */
package com.to.adsdk.adloader.anythink;

import android.content.Context;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.nativead.TopOnNativeAdWrapper;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class AtNativeAdLoader extends AtBaseAdLoader<TopOnNativeAdWrapper> {
    private static final String TAG13 = "ToATNativeAdLoader";
    private ATNative nativeAd;

    public AtNativeAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<TopOnNativeAdWrapper> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void doLoad(final @NonNull AdLoadCallback callback) {
        // The listener reads the nativeAd field rather than a local variable, so it sees whichever
        // instance the field holds when the callback fires. Each doLoad call replaces that
        // instance.
        nativeAd = new ATNative(context, getRequestId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Logger.e("ToSdk", TAG13, "loadNativeAd onNativeAdLoadFail", adError.getCode(), adError.getDesc(), getRequestId());
                callback.onAdError(new AdErrorInfo(adError), emptyResult());
            }

            @Override
            public void onNativeAdLoaded() {
                Logger.i("ToSdk", TAG13, "loadNativeAd onNativeAdLoaded", getRequestId());
                callback.onAdLoaded(new TopOnNativeAdWrapper(nativeAd, config), buildResult(nativeAd.checkAdStatus().getATTopAdInfo()), false);
            }
        });
        Logger.i("ToSdk", TAG13, "ATNativeAdWrap", config.getRetryCount(), config.getPriority());
        Map<String, Object> localParams = new HashMap<>();
        // The width and height extras come from getRetryCount() and getPriority() respectively.
        // When that height value is 0, two more height keys are added, set to 0 and -2.
        localParams.put("key_width", config.getRetryCount());
        localParams.put("key_height", config.getPriority());
        if (config.getPriority() == 0) {
            localParams.put("tt_image_height", 0);
            localParams.put("gdtad_height", -2);
        }
        nativeAd.setLocalExtra(localParams);
        nativeAd.makeAdRequest();
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(appContext, mAdConfig, callback);
    }
}
