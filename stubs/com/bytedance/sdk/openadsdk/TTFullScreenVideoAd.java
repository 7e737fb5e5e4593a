// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdPlaceholder;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(l::onAdShow, l::onVideoComplete, l::onAdClose);
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() {}

        default void onAdVideoBarClick() {}

        default void onAdClose() {}

        default void onVideoComplete() {}

        default void onSkippedVideo() {}
    }
}
