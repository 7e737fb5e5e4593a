// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;

/** Once its view is on screen the splash reports show, then time-over. */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
                listener.onAdTimeOver();
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {}

    public interface AdInteractionListener {
        default void onAdClicked(View view, int type) {}

        default void onAdShow(View view, int type) {}

        default void onAdSkip() {}

        default void onAdTimeOver() {}
    }
}
