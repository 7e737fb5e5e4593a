// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;

/** A draw (full-screen feed) video ad: its view reports show, play start and end once attached. */
public class KsDrawAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        View view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            AdInteractionListener l = listener;
            if (l != null) {
                l.onAdShow();
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        default void onAdClicked() {}

        default void onAdShow() {}

        default void onVideoPlayStart() {}

        default void onVideoPlayPause() {}

        default void onVideoPlayResume() {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayError() {}
    }
}
