// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstub.AdPlaceholder;

/** The short-video content page: a fragment showing one placeholder. */
public class KsContentPage {
    private boolean addSubEnable;

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public Fragment getFragment() {
        return new PageFragment();
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return AdPlaceholder.view(inflater.getContext());
        }
    }
}
