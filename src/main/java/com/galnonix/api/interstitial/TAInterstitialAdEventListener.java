/*
 * App-side interstitial listener. TAInterstitialAd forwards close and video-end events to these
 * two redeclared methods.
 */
package com.galnonix.api.interstitial;

import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.interstitial.InterstitialEventCallback;

/**
 * 插屏广告事件监听回调
 */
public interface TAInterstitialAdEventListener extends InterstitialEventCallback {

    @Override
    void onAdClosed(TAAdInfo adInfo);

    @Override
    void onVideoPlayEnd(TAAdInfo adInfo);
}
