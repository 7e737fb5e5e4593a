/*
 * Interstitial event callback: show and click are redeclared from AdEventListener2, and video play
 * end and close are added.
 */
package com.galnonix.callback.ad.interstitial;

import com.galnonix.AdEventListener2;
import com.galnonix.api.TAAdInfo;

public interface InterstitialEventCallback extends AdEventListener2 {
    @Override
    void onAdShow(TAAdInfo adInfo);

    @Override
    void onAdClick(TAAdInfo adInfo);

    void onVideoPlayEnd(TAAdInfo adInfo);

    void onAdClosed(TAAdInfo adInfo);
}
