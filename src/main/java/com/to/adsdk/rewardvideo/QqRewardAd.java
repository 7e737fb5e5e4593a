/*
 * Wraps a com.qq.e RewardVideoAD and also implements RewardVideoListener itself, so this object
 * can take the ad's events and pass them on to the listener given to showAd. One constructor takes
 * a ready ad. The other records the slot's effective id as posId and leaves the ad to be set later
 * through setRewardVideoAd. Show, click and close events also send a dot report through
 * AdDotReporter.
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.AdSceneConfig;
import com.to.tosdk.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class QqRewardAd extends RewardAdBase implements RewardVideoListener {
    /**
     * Only the slot-only constructor sets this. When the wrapper is built with an ad, it stays
     * null and is sent as null in reports.
     */
    private String posId;
    private RewardVideoAD rewardVideoAd;
    private RewardVideoListener listener;
    public QqRewardAd(RewardVideoAD rewardVideoAd, AdSceneConfig slot) {
        super(slot);
        this.rewardVideoAd = rewardVideoAd;
    }

    public QqRewardAd(AdSceneConfig slot) {
        super(slot);
        this.posId = slot.getEffectiveId();
    }

    @Override
    public boolean isAvailable() {
        // Per checkValidity, an ad that was already shown or has gone overdue counts as
        // unavailable, and any other validity state counts as available.
        if (rewardVideoAd == null) {
            return false;
        }
        VideoAdValidity validity = rewardVideoAd.checkValidity();
        return !VideoAdValidity.SHOWED.equals(validity) && !VideoAdValidity.OVERDUE.equals(validity);
    }

    public RewardVideoAD getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * Forwards the show to the listener, if one is set, and then reports 9000000041 in either
     * case.
     */
    @Override
    public void onAdShow2(AdInfoReport report) {
        if (listener != null) {
            listener.onAdShow2(report);
        }
        reportEvent("9000000041");
    }

    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public void onAdPlayEnd(AdInfoReport report) {
        if (listener != null) {
            listener.onAdPlayEnd(report);
        }
    }

    @Override
    public void onAdPlayStart(AdInfoReport report) {
        if (listener != null) {
            listener.onAdPlayStart(report);
        }
    }

    @Override
    public void onAdPlayFailed(AdInfoReport report, AdErrorInfo adErrorInfo) {
        if (listener != null) {
            listener.onAdPlayFailed(report, adErrorInfo);
        }
    }

    @Override
    public void onAdPlayClicked(AdInfoReport report) {
        if (listener != null) {
            listener.onAdPlayClicked(report);
        }
        reportEvent("9000000042");
    }

    /**
     * The close is reported before it is forwarded, so the report is sent even when no listener is
     * set or the listener fails.
     */
    @Override
    public void onAdClosed(AdInfoReport report) {
        reportEvent("9000000043");
        if (listener != null) {
            listener.onAdClosed(report);
        }
    }

    @Override
    public void onReward(AdInfoReport report) {
        if (listener != null) {
            listener.onReward(report);
        }
    }

    /**
     * No readiness check runs here, so rewardVideoAd must already be non-null or the call throws
     * NullPointerException.
     */
    @Override
    public void showAd(Activity activity, RewardVideoListener listener) {
        this.listener = listener;
        rewardVideoAd.showAD(activity);
    }

    /**
     * Packs the event key, the fixed values "14" and "8", posId, and this wrapper's request, slot,
     * app, placement and session ids into an AdConfig builder, then passes the result to
     * AdDotReporter.sendAdEvent.
     */
    private void reportEvent(String eventKey) {
        AdConfig config = new AdConfig.Builder()
                .setAppId(getRequestId())
                .setAppKey(eventKey)
                .setRegion("14")
                .setImei("8")
                .setChannel(posId)
                .setCachePath(getSlotId())
                .setHost(getAppId())
                .setPackageName(getPlacementId())
                .setPlatform(getSessionId())
                .build();
        AdDotReporter.sendAdEvent(config);
    }
}
