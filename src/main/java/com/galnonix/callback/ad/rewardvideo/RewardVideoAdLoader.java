/*
 * Waterfall loader for reward-video placements, bound to reward-video adapters and
 * RewardVideoEventCallback; getAdType returns 5 as its type code.
 */
package com.galnonix.callback.ad.rewardvideo;

import com.galnonix.WaterfallAdLoader;
import com.galnonix.api.rewardvideo.TABaseRewardVideoAdAdapter;

/**
 * 激励视频的AdLoader
 */

public class RewardVideoAdLoader extends WaterfallAdLoader<TABaseRewardVideoAdAdapter, RewardVideoEventCallback> {
    public RewardVideoAdLoader(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 5;
    }
}
