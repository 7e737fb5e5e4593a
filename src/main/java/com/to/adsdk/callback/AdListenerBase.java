/*
 * Abstract listener pair: onAdLoaded hands over the loaded NativeAdWrapper, and onAdRendered hands
 * over the render outcome as an AdErrorInfo.
 */
package com.to.adsdk.callback;

import app.ad.AdErrorInfo;
import com.to.adsdk.nativead.NativeAdWrapper;

public abstract class AdListenerBase {
    public abstract void onAdLoaded(NativeAdWrapper wrapAd);

    public abstract void onAdRendered(AdErrorInfo error);
}
