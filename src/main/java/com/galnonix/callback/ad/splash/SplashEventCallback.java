/*
 * Splash event callback: show and click are redeclared from AdEventListener2, and dismiss is
 * added.
 */
package com.galnonix.callback.ad.splash;

import com.galnonix.AdEventListener2;
import com.galnonix.api.TAAdInfo;

public interface SplashEventCallback extends AdEventListener2 {
    @Override
    void onAdShow(TAAdInfo atAdInfo);

    @Override
    void onAdClick(TAAdInfo atAdInfo);

    void onAdDismiss(TAAdInfo tAAdInfo);
}
