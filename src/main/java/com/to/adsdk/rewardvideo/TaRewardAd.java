/*
 * Wraps a TARewardVideoAd that is supplied after construction through setRewardVideoAd. On every
 * show, showAd installs a fresh event listener that captures the caller's RewardVideoListener,
 * turns each ad event into listener calls with reports from TaAdLoader, and then starts playback.
 * Show, click and close events are also reported through TaAdLoader with type "14".
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.galnonix.api.rewardvideo.TARewardVideoAdEventListener;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.TaAdLoader;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class TaRewardAd extends RewardAdBase {

    /**
     * Stays null until setRewardVideoAd is called, and until then isAvailable returns false.
     */
    private TARewardVideoAd rewardVideoAd;

    public TaRewardAd(AdSceneConfig slot) {
        super(slot);
    }

    @Override
    public boolean isAvailable() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    public TARewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void setRewardVideoAd(TARewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void showAd(final Activity activity, final RewardVideoListener listener) {
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            // The anonymous listener captures the listener argument instead of storing it in a
            // field, so each show's events reach only that show's caller.
            rewardVideoAd.setAdEventListener(new TARewardVideoAdEventListener() {
                @Override
                public void onAdReward(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onReward(buildResult(taAdInfo));
                    }
                }

                @Override
                public void onAdClick(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdPlayClicked(buildResult(taAdInfo));
                    }
                    reportEvent("9000000042", taAdInfo);
                }

                @Override
                public void onAdClosed(TAAdInfo taAdInfo) {
                    // The close is reported before the listener is told, so the report goes out
                    // even if the listener fails.
                    reportEvent("9000000043", taAdInfo);
                    if (listener != null) {
                        listener.onAdClosed(buildResult(taAdInfo));
                    }
                }

                @Override
                public void onAdShow(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdShow2(buildResult(taAdInfo));
                        listener.onAdPlayStart(buildResult(taAdInfo));
                    }
                    reportEvent("9000000041", taAdInfo);
                }

                @Override
                public void onRewardVideoPlayEnd(TAAdInfo taAdInfo) {
                    if (listener != null) {
                        listener.onAdPlayEnd(buildResult(taAdInfo));
                    }
                }

                @Override
                public void onRewardVideoError(TAAdInfo taAdInfo, TAAdError taAdError) {
                    if (listener != null) {
                        listener.onAdPlayFailed(buildResult(taAdInfo), new AdErrorInfo(taAdError));
                    }
                }
            });
            // The event listener is installed before show, so events from this show go to it.
            rewardVideoAd.show(activity);
        } else {
            if (listener != null) {
                // A missing or not-ready ad gives the caller an immediate onAdPlayFailed with code
                // "-9992" and a report built from null ad info.
                listener.onAdPlayFailed(buildResult(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    private AdInfoReport buildResult(TAAdInfo adInfo) {
        return TaAdLoader.getInstance().buildAdInfo(slot, adInfo);
    }

    public void reportEvent(String eventKey, TAAdInfo taAdInfo) {
        TaAdLoader.getInstance().reportRequest(eventKey, "14", slot,taAdInfo);
    }
}
