package com.lanlevio.cleaner.function.interstitial;

import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;

import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialListenerAdapter;

/**
 * InterstitialLoadErrorHandler
 */
public class InterstitialLoadErrorHandler extends InterstitialListenerAdapter {

    /**
     * Posts bus message 267 whenever an interstitial closes. Subclasses that override onAdClose
     * must call super to keep this.
     */
    @Override
    public void onAdClose(AdInfoReport adInfo) {
        EventBusUtils.postMessage(new BusMessage<>(267));
    }
}
