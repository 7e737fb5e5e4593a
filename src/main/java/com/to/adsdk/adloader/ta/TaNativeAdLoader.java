/*
 * Loads TA native ads. doLoad builds a TANativeAd whose listener wraps the ad in a TaNativeAdWrap
 * on success, or passes an AdErrorInfo on failure. It then sets extras and starts loading before
 * reporting the request. The extras combine size values from the scene config with a dislike
 * option read from remote config.
 */
package com.to.adsdk.adloader.ta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.nativead.TANativeAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.nativead.TaNativeAdWrap;
import com.to.adsdk.nativead.TopOnNativeAdWrapper;
import com.to.base.common.Logger;

import app.config.RemoteConfig;
import app.config.ListFilterConfig;
import app.ad.AdErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class TaNativeAdLoader extends TaBaseAdLoader<TaNativeAdWrap> {
    private static final String TAG7 = "ToTANativeAdLoader";
    private TANativeAd nativeAd;

    public TaNativeAdLoader(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback<TopOnNativeAdWrapper> callback) {
        super(appContext, mAdConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        // The platform ad is created with getRequestId() rather than the effective id used by the
        // other TA loaders. The listener reads the nativeAd field, which each doLoad call
        // overwrites.
        nativeAd = new TANativeAd(context, getRequestId(), new TAAdLoadListener() {
            @Override
            public void onAdError(TAAdError adError) {
                Logger.e("ToSdk", TAG7, "loadNativeAd onAdError", adError, getRequestId());
                callback.onAdError(new AdErrorInfo(adError), emptyResult());
            }

            @Override
            public void onAdLoaded(TAAdInfo loadedTaAdInfo) {
                Logger.i("ToSdk", TAG7, "loadNativeAd onAdLoaded", getRequestId());
                callback.onAdLoaded(new TaNativeAdWrap(nativeAd, config), buildResult(loadedTaAdInfo), false);
            }
        });
        Logger.i("ToSdk", TAG7, "ATNativeAdWrap", config.getRetryCount(), config.getPriority());
        Map<String, Object> localParams = new HashMap<>();
        // size_width and size_height come from getRetryCount() and getPriority() respectively.
        localParams.put("size_width", config.getRetryCount());
        localParams.put("size_height", config.getPriority());

        ListFilterConfig nativeAdConfig = RemoteConfig.getNativeAdConfig();
        // use_dislike is added only when the remote native config exists and its flagC is set.
        // Otherwise the key is absent rather than set to false.
        if(nativeAdConfig != null && nativeAdConfig.flagC) {
            localParams.put("use_dislike", true);
        }

        nativeAd.setExtra(localParams);
        nativeAd.loadAd();
        callback.onAdRequest(emptyResult());
    }

    @Override
    protected void requestAd(Context appContext, AdSceneConfig mAdConfig, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(appContext, mAdConfig, callback);
    }
}
