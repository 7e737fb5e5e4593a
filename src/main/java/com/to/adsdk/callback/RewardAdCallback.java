/*
 * Callbacks for a reward ad. onAdLoaded hands over the RewardAdBase, its report and whether it
 * came from cache, and the render and error callbacks each carry an AdInfoReport.
 */
package com.to.adsdk.callback;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.rewardvideo.RewardAdBase;

public interface RewardAdCallback {
    void onAdLoaded(RewardAdBase adWrap, AdInfoReport adModel, boolean fromCache);

    void onAdRendered(AdErrorInfo error, AdInfoReport adModel);

    void onAdError(AdInfoReport adModel);
}
