// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    default void onAdImpressed(ATNativeAdView view, ATAdInfo info) {}

    default void onAdClicked(ATNativeAdView view, ATAdInfo info) {}

    default void onAdVideoStart(ATNativeAdView view) {}

    default void onAdVideoEnd(ATNativeAdView view) {}

    default void onAdVideoProgress(ATNativeAdView view, int progress) {}
}
