/*
 * Adapts a loaded com.anythink ATRewardVideoAd to the RewardAdBase contract. showAd stores the
 * caller's RewardVideoListener and starts playback. The public onAdShowed, onAdClick, onAdClosed,
 * onVideoComplete, onReward and onRewardVideoError methods turn ad events into listener calls,
 * each carrying a report built by ATAdLoader. Until showAd has run, listener is null, so those
 * methods only send their event reports.
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.ATAdLoader;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class AtRewardAd extends RewardAdBase {

    /**
     * Readiness comes from isAdReady, and a null ad makes the wrapper unavailable.
     */
    private ATRewardVideoAd rewardVideoAd;
    /**
     * Only showAd sets this, and each new call replaces it, so later events go to the most recent
     * caller.
     */
    private RewardVideoListener listener;

    public AtRewardAd(ATRewardVideoAd rewardVideoAd, AdSceneConfig slot) {
        super(slot);
        this.rewardVideoAd = rewardVideoAd;
    }

    private AdInfoReport buildResult(ATAdInfo adInfo) {
        return ATAdLoader.getInstance().buildLogParams(slot, adInfo);
    }

    @Override
    public boolean isAvailable() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    public ATRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * Sends onAdShow2 and then onAdPlayStart, each with a freshly built report. Event 9000000041
     * is then reported whether or not a listener is set.
     */
    public void onAdShowed(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdShow2(buildResult(adInfo));
            listener.onAdPlayStart(buildResult(adInfo));
        }
        reportEvent("9000000041", adInfo);
    }

    public void onAdClick(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdPlayClicked(buildResult(adInfo));
        }
        reportEvent("9000000042", adInfo);
    }

    public void onAdClosed(ATAdInfo adInfo) {
        // The event is reported before the listener hears onAdClosed, so the report still goes out
        // if the listener throws.
        reportEvent("9000000043", adInfo);
        if (listener != null) {
            listener.onAdClosed(buildResult(adInfo));
        }
    }

    public void onVideoComplete(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdPlayEnd(buildResult(adInfo));
        }
    }

    @Override
    public void showAd(final Activity activity, RewardVideoListener listener) {
        this.listener = listener;
        // Readiness is checked again here rather than relying on an earlier isAvailable call. When
        // the ad is not ready, the listener gets onAdPlayFailed with code "-9992" and a report
        // built from null ad info.
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        } else {
            if (this.listener != null) {
                this.listener.onAdPlayFailed(buildResult(null), new AdErrorInfo(1, String.valueOf(-9992), "ad not ready"));
            }
        }
    }

    public void onReward(ATAdInfo info) {
        if (listener != null) {
            listener.onReward(buildResult(info));
        }
    }

    public void onRewardVideoError(AdError adError, ATAdInfo adInfo) {
        if (listener != null) {
            listener.onAdPlayFailed(buildResult(adInfo), new AdErrorInfo(adError));
        }
    }

    /**
     * Every event from this wrapper is reported with type "14" and this wrapper's slot.
     */
    public void reportEvent(String eventKey, ATAdInfo adInfo) {
        ATAdLoader.getInstance().reportEvent(eventKey, "14", slot, adInfo);
    }
}
