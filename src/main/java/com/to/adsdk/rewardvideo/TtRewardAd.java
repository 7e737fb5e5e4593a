/*
 * Wraps a bytedance TTRewardVideoAd. showAd attaches an interaction listener that maps each ad
 * callback onto the caller's RewardVideoListener, attaches a download listener for the slot, and
 * starts playback. Reports come from TTAdLoader.buildLogParams(slot), so they carry only slot data
 * and no per-show ad info. Show, click and close events are also reported with type "14".
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TTAdLoader;
import com.to.adsdk.download.TouTiaoDownloadListener;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class TtRewardAd extends RewardAdBase {

    private TTRewardVideoAd rewardVideoAd;

    public TtRewardAd(TTRewardVideoAd rewardVideoAd, AdSceneConfig slot) {
        super(slot);
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public boolean isAvailable() {
        // Availability only checks that an ad object exists; the ad's own state is not consulted.
        return rewardVideoAd != null;
    }

    public TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * A fresh report is built on each call, so every listener callback receives a new one.
     */
    public AdInfoReport getResult() {
        return TTAdLoader.buildLogParams(slot);
    }

    @Override
    public void showAd(final Activity activity, final RewardVideoListener listener) {
        // No check runs here, so a null ad throws; the only guard is isAvailable, which tests only
        // for null.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Here the show event is reported before the listener is told, and then onAdShow2
                // and onAdPlayStart follow in that order.
                reportEvent("9000000041");
                if (listener != null) {
                    listener.onAdShow2(getResult());
                }
                if (listener != null) {
                    listener.onAdPlayStart(getResult());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdPlayClicked(getResult());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdClose() {
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdClosed(getResult());
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onAdPlayEnd(getResult());
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    // Render errors become onAdPlayFailed with the fixed code "-9991", since this
                    // callback carries no error detail.
                    listener.onAdPlayFailed(getResult(), new AdErrorInfo(1, String.valueOf(-9991), "ad render error"));
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // The reward is granted only when verification succeeded.
                if (b && listener != null) {
                    listener.onReward(getResult());
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Set on every show alongside the interaction listener and bound to this slot.
        rewardVideoAd.setDownloadListener(new TouTiaoDownloadListener(slot));
        rewardVideoAd.showRewardVideoAd(activity);
    }

    private void reportEvent(String eventKey) {
        TTAdLoader.getInstance().reportEvent(eventKey, "14", slot);
    }
}
