/*
 * App-facing reward-video listener: it redeclares the play-end, error, reward and close callbacks
 * of RewardVideoEventCallback, so TARewardVideoAd can forward them unchanged.
 */
package com.galnonix.api.rewardvideo;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;

public interface TARewardVideoAdEventListener extends RewardVideoEventCallback {
    @Override
    void onRewardVideoPlayEnd(TAAdInfo adInfo);

    @Override
    void onRewardVideoError(TAAdInfo adInfo, TAAdError tAAdError);

    @Override
    void onAdReward(TAAdInfo adInfo);

    @Override
    void onAdClosed(TAAdInfo adInfo);
}
