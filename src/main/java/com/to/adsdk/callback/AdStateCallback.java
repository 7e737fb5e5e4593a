/*
 * Lifecycle callbacks for a splash ad. onAdLoaded delivers the SplashAdWrapper with its report,
 * and the render, error, attach, pause and resume callbacks each also carry an AdInfoReport.
 */
package com.to.adsdk.callback;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.splash.SplashAdWrapper;

public interface AdStateCallback {
    void onAdLoaded(SplashAdWrapper wrapAd, AdInfoReport adModel);

    void onAdRendered(AdErrorInfo error, AdInfoReport adModel);

    void onAdError(AdInfoReport adModel);

    void onAdAttached(AdInfoReport adModel);

    void onAdPaused(AdInfoReport adModel);

    void onAdResumed(AdInfoReport adModel);
}
