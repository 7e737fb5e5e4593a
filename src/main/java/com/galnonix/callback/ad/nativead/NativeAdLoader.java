/*
 * Waterfall loader for native placements. It also forwards pause, resume and destroy to the
 * inherited bestAdapter field.
 */
package com.galnonix.callback.ad.nativead;

import com.galnonix.WaterfallAdLoader;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * 原生的AdLoader
 */
public class NativeAdLoader extends WaterfallAdLoader<TABaseNativeAdAdapter, NativeEventCallback> {

    public NativeAdLoader(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    public void pauseAd() {
        // Each lifecycle call is a no-op while bestAdapter is null, so calling one early has no
        // effect and throws nothing.
        if (bestAdapter != null) {
            bestAdapter.pause();
        }
    }

    public void destroyAd() {
        if (bestAdapter != null) {
            bestAdapter.destroy();
        }
    }

    public void resumeAd() {
        if (bestAdapter != null) {
            bestAdapter.resume();
        }
    }
}
