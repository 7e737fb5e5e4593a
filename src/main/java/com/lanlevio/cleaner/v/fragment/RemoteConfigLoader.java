/*
 * Builds a content-page fragment from the KsAdSDK library for the caller to show.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lib.common.utils.LogUtils;

public class RemoteConfigLoader {

    private static final String VIDEO_TAG = "VIDEO_CONTENT";

    public Fragment createVideoFragment(final Activity activity) {
        LogUtils.debug(VIDEO_TAG, "getFragment");
        KsScene scene = new KsScene.Builder(5059003988L)
                .build();
        // Returns null when the SDK has no load manager, so callers must handle a null fragment.
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        KsContentPage ksContentPage = KsAdSDK.getLoadManager()
                .loadContentPage(scene);
        ksContentPage.setAddSubEnable(true);
        return ksContentPage.getFragment();
    }
}
