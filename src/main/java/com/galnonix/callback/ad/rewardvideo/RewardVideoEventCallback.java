/*
 * Reward-video event callback: adds close, reward grant, playback error with a TAAdError, and play
 * end to the show and click events redeclared from AdEventListener2.
 */
package com.galnonix.callback.ad.rewardvideo;

import com.galnonix.AdEventListener2;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

/**
 * 激励视频的埋点回调
 */
public interface RewardVideoEventCallback extends AdEventListener2 {
    @Override
    void onAdShow(TAAdInfo taAdInfo);

    @Override
    void onAdClick(TAAdInfo taAdInfo);

    void onAdClosed(TAAdInfo taAdInfo);

    void onAdReward(TAAdInfo taAdInfo);

    void onRewardVideoError(TAAdInfo taAdInfo, TAAdError tAAdError);

    void onRewardVideoPlayEnd(TAAdInfo taAdInfo);
}
