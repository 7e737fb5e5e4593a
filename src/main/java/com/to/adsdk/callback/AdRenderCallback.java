/*
 * Callback pair for draw ads: onAdLoaded hands over the DrawAdWrap, and onAdRendered reports the
 * error together with its AdInfoReport.
 */
package com.to.adsdk.callback;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.draw.DrawAdWrap;

public interface AdRenderCallback {
    void onAdLoaded(DrawAdWrap adWrap);

    void onAdRendered(AdErrorInfo error, AdInfoReport adModel);
}
