// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;

/** A template ad: its view reports the show once attached. */
public class KsFeedAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean enable) {}

    public View getFeedView(Context context) {
        View view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onDislikeClicked() {}
    }
}
