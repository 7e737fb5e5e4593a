/*
 * Loads one rewarded video through the TT ad SDK. doLoad builds a vertical, screen-sized slot
 * tagged with the user id and a media-extra JSON built from the app id. It then starts
 * loadRewardVideoAd and reports the request. The listener reports an SDK error or wraps the ad in
 * TtRewardAd. requestAd forwards to AdManager.loadAd.
 */
package com.to.adsdk.adloader.tt;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.adsdk.rewardvideo.TtRewardAd;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.SdkApi;

import app.ad.AdErrorInfo;

public class RewardVideoAdLoader extends BaseAdLoader<TtRewardAd> {

    private static final String TAG22 = "ToTTRewardVideoAdLoader";

    public RewardVideoAdLoader(Context context, AdSceneConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void requestAd(Context context, AdSceneConfig config, AdLoadCallback callback) {
        AdManager.getInstance().loadAd(context, config, callback);
    }
    
    @Override
    protected void doLoad(@NonNull final AdLoadCallback callback) {
        // TTAdNative的获取方式
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Unlike the other loaders, no ad count or image size is set here. The user id is
        // String.valueOf(SdkApi.getUserId()), so whatever getUserId returns is sent in its string
        // form.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getRequestId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ScreenUtils.pxToDp(ScreenUtils.screenWidth), ScreenUtils.pxToDp(ScreenUtils.screenHeight))
                .setUserID(String.valueOf(SdkApi.getUserId()))// 用户id
                .setMediaExtra(RewardAdBase.buildAdInfoJson(getAppId()))
                .setOrientation(TTAdConstant.VERTICAL)// 期望视频的播放方向：竖屏
                .build();
        // 请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            
            @Override
            public void onError(int code, String message) {
                Logger.e("ToSdk", TAG22, "loadAdFromPlatform onAdError",code,message, getRequestId());
                // SDK errors go out as type 3, with the numeric code as text.
                callback.onAdError(new AdErrorInfo(3,String.valueOf(code),message),buildResult());
            }

            // Both cache callbacks are empty, so the loaded callback fires from
            // onRewardVideoAdLoad without waiting for caching.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.i("ToSdk", TAG22, "loadAdFromPlatform onRewardVideoAdLoad", getRequestId());
                // The ad object is wrapped as delivered, and the wrapper also receives the scene
                // config.
                TtRewardAd videoAd = new TtRewardAd(ad, config);
                callback.onAdLoaded(videoAd,buildResult(),false);
            }
        });
        // Reported as soon as the request is handed to the SDK, once per doLoad.
        callback.onAdRequest(buildResult());
    }
    
}
