/*
 * Playback events that a RewardAdBase reports while showing a reward video;
 * RewardVideoAdController implements it inline to relay each event to its adapter.
 */
package ad.reward;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public interface RewardVideoListener {
    void onReward(AdInfoReport info);
    void onAdClosed(AdInfoReport info);
    void onAdPlayClicked(AdInfoReport info);
    void onAdPlayEnd(AdInfoReport info);
    void onAdPlayStart(AdInfoReport info);
    void onAdShow2(AdInfoReport info);
    void onAdPlayFailed(AdInfoReport info, AdErrorInfo error);
}
