/*
 * Reports a preload result; success hands over a RewardVideoAdController with its ad info, failure
 * the error.
 */
package ad.reward;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public interface RewardVideoPreloadListener {
    void onPreloadSuccess(RewardVideoAdController sdkAdController, AdInfoReport info);
    void onPreloadFailed(AdErrorInfo errorInfo, AdInfoReport info);
    void onCached(AdInfoReport info);
}
