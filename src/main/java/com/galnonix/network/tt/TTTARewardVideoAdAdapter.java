/*
 * Loads one rewarded video sized to the screen and plays it once. loadNetworkAd stores the ad from
 * onRewardVideoAdLoad and signals the base class, and isAdReady checks that stored ad. show
 * attaches a listener that maps playback events to the callback and starts playback. It then
 * clears the stored ad, so a second show does nothing until another load.
 */
package com.galnonix.network.tt;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.TAAdError;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;
import com.galnonix.core.constant.TAAdErrorConst;

import java.util.Map;

/**
 * 穿山甲激励视频广告适配器
 */
public class TTTARewardVideoAdAdapter extends TABaseRewardVideoAdAdapter {

    /**
     * 激励视频广告对象
     */
    private TTRewardVideoAd rewardVideoAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo initInfo, @NonNull NetworkSDKInitCallback initListener) {
        TTTAInitManager.getInstance().initSDK(context, initInfo, initListener);
    }

    @Override
    public boolean isAdReady() {
        // Becomes true as soon as the load callback delivers an ad, not when the video is cached,
        // and turns false again after show.
        return rewardVideoAd != null;
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo adInfo, Map<String, Object> localParams) {
        String sourceAppId = adInfo.getAdSlotId();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //设备屏幕信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen width and height in pixels become the accepted template size once passed through
        // TTUtil.px2dp.
        int mExpressViewWidth = dm.widthPixels;
        int mExpressViewHeight = dm.heightPixels;
        ttAdNative.loadRewardVideoAd(
                new AdSlot.Builder()
                        .setCodeId(sourceAppId)
                        .setOrientation(1) //期望视频的播放方向
                        .setExpressViewAcceptedSize(TTUtil.px2dp(context, mExpressViewWidth), TTUtil.px2dp(context, mExpressViewHeight)) //期望个性化模版广告view的size,单位dp
                        .build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // SDK errors keep their integer code as text alongside the message.
                        onAdLoadError(TAAdError.genTAAdError(TAAdErrorConst.AD_NETWORK_SDK_ERROR_CODE, adInfo.getSourceType(),
                                String.valueOf(code), message));
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        rewardVideoAd = ad;
                        onAdLoaded();
                    }

                    // Both caching callbacks are ignored, because readiness is already signalled
                    // on load.
                    @Override
                    public void onRewardVideoCached() {}

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {}
                });
    }

    @Override
    protected void show(Activity activity, RewardVideoEventCallback callback) {
        // When no ad is loaded, nothing happens and the callback receives no event.
        if (isAdReady()) {
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (null != callback) {
                        callback.onAdShow(getTAAdInfo());
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    // Clicks on the video bar are the only events reported as clicks.
                    if (null != callback) {
                        callback.onAdClick(getTAAdInfo());
                    }
                }

                @Override
                public void onAdClose() {
                    // The close is reported whether or not a reward was verified.
                    if (null != callback) {
                        callback.onAdClosed(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (null != callback) {
                        callback.onRewardVideoPlayEnd(getTAAdInfo());
                    }
                }

                @Override
                public void onVideoError() {
                    // Playback errors use a fixed source name literal and no SDK code, because
                    // this callback supplies none.
                    if (null != callback) {
                        callback.onRewardVideoError(getTAAdInfo(),
                                TAAdError.genTAAdError(TAAdErrorConst.AD_VIDEO_PLAY_ERROR, "toutiao", "", "onVideoError"));
                    }
                }

                @Override
                public void onRewardVerify(boolean isValidReward, int rewardAmount, String rewardName, int errorCode, String rewardId) {
                    // The reward is reported only when isValidReward is true; the amount,
                    // the name and the error code are not checked.
                    if (isValidReward && null != callback) {
                        callback.onAdReward(getTAAdInfo());
                    }
                }

                // Skipping is not reported to the callback.
                @Override
                public void onSkippedVideo() {}
            });
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared after playback starts so that isAdReady turns false. The listener set above
            // stays attached to the playing ad, so its events still reach the callback.
            rewardVideoAd = null;
        }
    }

}
