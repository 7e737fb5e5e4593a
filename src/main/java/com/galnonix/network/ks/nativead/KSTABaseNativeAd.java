package com.galnonix.network.ks.nativead;

import com.galnonix.api.nativead.TABaseNativeAd;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * KS native ads hold no resources to release or pause.
 */
public abstract class KSTABaseNativeAd extends TABaseNativeAd {
    public KSTABaseNativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
