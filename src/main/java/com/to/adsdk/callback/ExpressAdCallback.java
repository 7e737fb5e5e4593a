/*
 * Callbacks for an express view ad: onAdLoaded delivers the ViewAdWrap with its report, and
 * onAdRendered reports the error together with a report.
 */
package com.to.adsdk.callback;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.banner.ViewAdWrap;

public interface ExpressAdCallback {
    void onAdLoaded(ViewAdWrap wrapAd, AdInfoReport adModel);

    void onAdRendered(AdErrorInfo error, AdInfoReport adModel);
}
