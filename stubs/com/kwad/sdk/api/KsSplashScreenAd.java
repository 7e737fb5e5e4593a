// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstub.AdPlaceholder;

/** Its view (or fragment) reports show start, then show end, once on screen. */
public class KsSplashScreenAd {
    public boolean isAdEnable() {
        return true;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return view;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        private SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = AdPlaceholder.view(inflater.getContext());
            if (listener != null) {
                AdPlaceholder.onAttached(view, () -> {
                    listener.onAdShowStart();
                    listener.onAdShowEnd();
                });
            }
            return view;
        }
    }

    public interface SplashScreenAdInteractionListener {
        default void onAdClicked() {}

        default void onAdShowError(int code, String extra) {}

        default void onAdShowEnd() {}

        default void onAdShowStart() {}

        default void onSkippedAd() {}

        default void onDownloadTipsDialogShow() {}

        default void onDownloadTipsDialogDismiss() {}

        default void onDownloadTipsDialogCancel() {}
    }
}
