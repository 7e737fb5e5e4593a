/*
 * Base class with an empty method for each reward video event, so a caller overrides only the
 * events it needs.
 */
package ad.reward;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public class RewardVideoListenerAdapter {

    public void onRewardNoop(AdInfoReport info) {
    }

    public void onAdIdle(AdInfoReport info) {
    }

    public void onAdClosedNoop(AdInfoReport info) {
    }

    public void onAdPlayClickedNoop(AdInfoReport info) {
    }

    /**
     * Unlike the others, it also receives the controller and a reward flag.
     */
    public void onAdPlayEndNoop(RewardVideoAdController sdkAdController, AdInfoReport info, boolean isReward) {
    }

    public void onAdErrorNoop(AdErrorInfo errorInfo, AdInfoReport info) {
    }

    public void onAdShowNoop(AdInfoReport info) {
    }

    public void onAdPlayFailedNoop(AdInfoReport info, AdErrorInfo errorInfo) {
    }

    public void onAdPlayStartNoop(AdInfoReport info) {
    }

    public void onAdShowRequestNoop(AdInfoReport info) {
    }
}
