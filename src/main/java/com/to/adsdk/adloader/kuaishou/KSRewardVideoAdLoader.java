/*
 * Loads one Kuaishou reward video ad. doLoad first builds a map that the SDK returns in its reward
 * callback, holding the user id and an ad-info JSON made from getAppId(). It attaches that map to
 * a KsScene built from getCacheTimeout(). Errors become AdErrorInfo with type 3, and the first ad
 * of a non-empty result is wrapped in a KsRewardVideoWrapper for onAdLoaded. The request is
 * reported right after the load call. requestAd delegates to AdManager.loadAd rather than
 * requestAd.
 */
package com.to.adsdk.adloader.kuaishou;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.rewardvideo.KsRewardVideoWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApi;

import app.ad.AdErrorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手激励视频广告。
 */
public class KSRewardVideoAdLoader extends BaseAdLoader<KsRewardVideoWrapper> {

    private static final String TAG = "ToKSRewardVideoAdLoader";

    public KSRewardVideoAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().loadAd(context, config, callback);
    }

    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // extra data handed back in the reward callback
        Map<String, String> rewardCallBackExtraData = new HashMap<String, String>();
        // The user id is converted with String.valueOf because the map holds only strings.
        rewardCallBackExtraData.put("thirdUserId", String.valueOf(SdkApi.getUserId()));
        String adInfoJson = RewardAdBase.buildAdInfoJson(getAppId());
        rewardCallBackExtraData.put("extraData", adInfoJson);

        // The scene uses the same id source as the interstitial loader, plus the reward extra data
        // map.
        KsScene ksScene = new KsScene.Builder(getCacheTimeout())
                .rewardCallbackExtraData(rewardCallBackExtraData).build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("ToSdk", TAG, "loadRewardVideoAd", "onError", code, msg, getRequestId());
                // The code is stored as a string, e.g. 40003 becomes "40003", with the SDK message
                // and the fixed type 3.
                AdErrorInfo errorInfo = new AdErrorInfo(3, String.valueOf(code), msg);
                callback.onAdError(errorInfo, emptyResult());
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad is wrapped. For a null or empty list no loaded or error
                // callback is made.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ad = list.get(0);
                    callback.onAdLoaded(new KsRewardVideoWrapper(ad, config), emptyResult(), false);
                }
            }
        });
        // onAdRequest is sent right after loadRewardVideoAd is called, before either listener
        // method runs.
        callback.onAdRequest(emptyResult());
    }


}
