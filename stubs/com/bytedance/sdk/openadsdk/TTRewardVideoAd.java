// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.AdPlaceholder;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        AdPlaceholder.sequence(l::onAdShow, l::onVideoComplete,
                () -> l.onRewardVerify(true, 1, "", 0, ""), l::onAdClose);
    }

    public interface RewardAdInteractionListener {
        default void onAdShow() {}

        default void onAdVideoBarClick() {}

        default void onAdClose() {}

        default void onVideoComplete() {}

        default void onVideoError() {}

        default void onSkippedVideo() {}

        default void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {}
    }
}
