// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdPlaceholder;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(l::onVideoPlayStart, l::onVideoPlayEnd, l::onPageDismiss);
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() {}

        default void onPageDismiss() {}

        default void onVideoPlayError(int code, int extra) {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayStart() {}

        default void onSkippedVideo() {}
    }
}
