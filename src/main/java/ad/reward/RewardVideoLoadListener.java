/*
 * Reports the outcome of loading a reward video: failure with error and ad info, success, and
 * display.
 */
package ad.reward;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public interface RewardVideoLoadListener {
    void onLoadFailed(AdErrorInfo errorInfo, AdInfoReport adInfo);
    void onLoaded(AdInfoReport adInfo);
    void onShown(AdInfoReport adInfo);
}
