/*
 * Waterfall loader for splash placements. Its showSplash puts the container on the selected
 * adapter before running the inherited show.
 */
package com.galnonix.callback.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.WaterfallAdLoader;
import com.galnonix.api.splash.TABaseSplashAdAdapter;

public class SplashAdLoader extends WaterfallAdLoader<TABaseSplashAdAdapter, SplashEventCallback> {
    public SplashAdLoader(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 1;
    }

    public void showSplash(Activity activity, ViewGroup container, SplashEventCallback splashEventCallback) {
        // If selectBestAdapter returns null, nothing is shown and the callback is never invoked.
        TABaseSplashAdAdapter adapter = selectBestAdapter();
        if (adapter != null) {
            // The container is set first because TABaseSplashAdAdapter hands on its stored
            // container only when internalShow runs.
            adapter.setContainer(container);
            super.show(activity, splashEventCallback);
        }
    }
}
