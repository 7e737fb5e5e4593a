/*
 * Receives the stages of an ad load: the request being sent, a failure, or a loaded ad flagged as
 * served from cache.
 */
package com.to.adsdk.adloader.base;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

public interface AdLoadCallback<T> {
    void onAdRequest(AdInfoReport info);

    void onAdError(AdErrorInfo errorInfo, AdInfoReport response);

    void onAdLoaded(T wrapper, AdInfoReport response, boolean isCache);
}
