// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdPlaceholder;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(l::onAdShow, l::onVideoPlayStart, l::onVideoPlayEnd, l::onAdClosed, l::onPageDismiss);
        }
    }

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onAdClosed() {}

        default void onPageDismiss() {}

        default void onVideoPlayError(int code, int extra) {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayStart() {}

        default void onSkippedAd() {}
    }
}
