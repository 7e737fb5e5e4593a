/*
 * Receives the stages of a splash ad: requested, ready, clicked, failed with error details,
 * exposed, shown and dismissed, each with the ad's report info.
 */
package app.splash;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public interface SplashAdListener {

    void onAdRequested(AdInfoReport adInfoReport);

    void onAdReady(AdInfoReport adInfoReport);

    void onAdClicked(AdInfoReport adInfoReport);

    void onAdFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport);

    void onAdExposed(AdInfoReport adInfoReport);

    void onAdDismissed(AdInfoReport adInfoReport);

    void onAdShown(AdInfoReport adInfoReport);
}
