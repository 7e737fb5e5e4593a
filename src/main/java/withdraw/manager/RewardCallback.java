/*
 * Listener for the card reward flow. Only onProgress and onError must be implemented, while the
 * start, ad lifecycle and reward hooks default to empty bodies, so subclasses override just what
 * they need. WithdrawManager reports unavailability through onError and otherwise keeps the
 * instance in a static field.
 */
package withdraw.manager;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoAdController;

public abstract class RewardCallback {

    public void onStart() {}
    public abstract void onProgress(float score, float definitiveScore);
    public abstract void onError(String msg);

    public void onAdReady(RewardVideoAdController controller, AdInfoReport adinfoModel, boolean isCache) {}

    public void onAdShow(AdInfoReport adinfoModel) {}

    public void onAdClick(AdInfoReport adinfoModel) {}

    public void onAdClosed(AdInfoReport adinfoModel) {}

    public void onAdError(AdErrorInfo errorInfo, AdInfoReport adinfoModel) {}

    public void onAdLoaded(AdInfoReport adinfoModel) {}

    public void onAdFailed(AdInfoReport adinfoModel, AdErrorInfo errorInfo) {}

    public void onAdPlayStart(AdInfoReport adinfoModel) {}

    public void onAdPlayClicked(AdInfoReport adinfoModel) {}

    /**
     * 广告奖励回调
     */
    public void onReward(AdInfoReport adinfoModel) {


    }
}
