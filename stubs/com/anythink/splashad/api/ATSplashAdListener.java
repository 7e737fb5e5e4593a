// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    default void onAdLoaded() {}

    default void onNoAdError(AdError error) {}

    default void onAdShow(ATAdInfo info) {}

    default void onAdClick(ATAdInfo info) {}

    default void onAdDismiss(ATAdInfo info, IATSplashEyeAd eyeAd) {}
}
