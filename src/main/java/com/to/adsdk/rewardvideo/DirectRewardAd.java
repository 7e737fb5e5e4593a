/*
 * Grants the reward without showing any ad: isAvailable is always true. Given a listener, showAd
 * immediately fires onAdPlayEnd, onReward and onAdClosed in that order, all with one report built
 * from the request and app ids.
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ReportEventFactory;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class DirectRewardAd extends RewardAdBase {

    public DirectRewardAd(AdSceneConfig slot) {
        super(slot);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity, RewardVideoListener listener) {
        if (listener != null){
            AdInfoReport report = ReportEventFactory.create(getRequestId(),getAppId());
            listener.onAdPlayEnd(report);
            listener.onReward(report);
            listener.onAdClosed(report);
        }
    }
}
