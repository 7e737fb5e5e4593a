package com.lanlevio.cleaner.function.interstitial;

import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;

import app.ad.AdInfoReport;
import ad.reward.RewardVideoListenerAdapter;

/**
 * InterstitialShowErrorHandler
 */
public class InterstitialShowErrorHandler extends RewardVideoListenerAdapter {

    /**
     * Posts the same bus message 267 as an interstitial close when a show request does nothing.
     */
    @Override
    public void onAdShowRequestNoop(AdInfoReport adInfo) {
        EventBusUtils.postMessage(new BusMessage<>(267));
    }
}
