/*
 * Public reward-video ad. A RewardVideoAdLoader built for the placement id does the loading, and
 * show hands that loader an anonymous callback so playback events reach the app's listener. Show
 * and click events go through the inherited onAdShowEvent and onAdClickEvent helpers. Play-end,
 * error, reward and close go straight to mEventListener, and each is skipped when no listener is
 * set.
 */
package com.galnonix.api.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.TABaseAd;
import com.galnonix.callback.ad.rewardvideo.RewardVideoAdLoader;
import com.galnonix.callback.ad.rewardvideo.RewardVideoEventCallback;

/**
 * 激励视频广告
 */
public class TARewardVideoAd extends TABaseAd<RewardVideoAdLoader, TARewardVideoAdEventListener> {
    public TARewardVideoAd(Context context, String placementId, TAAdLoadListener tAAdLoadListener) {
        super(context, placementId, tAAdLoadListener);
    }

    @Override
    protected RewardVideoAdLoader newTAAdLoader(String placementId) {
        return new RewardVideoAdLoader(placementId);
    }

    public void show(Activity activity) {
        // Without a loader, show does nothing and reports no error to the listener.
        if (mTAAdLoader != null) {
            // The callback reads mEventListener when each event fires, not when show is called, so
            // a listener assigned after show still gets later events.
            mTAAdLoader.show(activity, new RewardVideoEventCallback() {
                @Override
                public void onRewardVideoPlayEnd(TAAdInfo adInfo) {
                    if (mEventListener != null) {
                        mEventListener.onRewardVideoPlayEnd(adInfo);
                    }
                }

                @Override
                public void onRewardVideoError(TAAdInfo adInfo, TAAdError tAAdError) {
                    if (mEventListener != null) {
                        mEventListener.onRewardVideoError(adInfo, tAAdError);
                    }
                }

                @Override
                public void onAdReward(TAAdInfo adInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdReward(adInfo);
                    }
                }

                @Override
                public void onAdShow(TAAdInfo adInfo) {
                    // Show and click go through base-class helpers rather than mEventListener,
                    // unlike the reward-specific events.
                    onAdShowEvent(adInfo);
                }

                @Override
                public void onAdClick(TAAdInfo adInfo) {
                    onAdClickEvent(adInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo adInfo) {
                    if (mEventListener != null) {
                        mEventListener.onAdClosed(adInfo);
                    }
                }
            });
        }
    }
}
