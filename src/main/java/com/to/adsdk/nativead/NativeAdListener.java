/*
 * Optional render, click and close callbacks for native ads; each method does nothing unless a
 * subclass overrides it.
 */
package com.to.adsdk.nativead;

import android.view.View;

import app.ad.AdErrorInfo;

public abstract class NativeAdListener {
    public void onAdRenderSuccess(View view, int mode) {}

    public void onAdRenderFail(AdErrorInfo error) {}

    public void onAdClicked(View view) {}

    public void onAdClosed() {}
}
