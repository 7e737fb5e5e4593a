// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    default void onInterstitialAdLoaded() {}

    default void onInterstitialAdLoadFail(AdError error) {}

    default void onInterstitialAdClicked(ATAdInfo info) {}

    default void onInterstitialAdShow(ATAdInfo info) {}

    default void onInterstitialAdClose(ATAdInfo info) {}

    default void onInterstitialAdVideoStart(ATAdInfo info) {}

    default void onInterstitialAdVideoEnd(ATAdInfo info) {}

    default void onInterstitialAdVideoError(AdError error) {}
}
