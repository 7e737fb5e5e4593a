package com.galnonix.network.tt.nativead;

import com.galnonix.api.nativead.TABaseNativeAd;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;

/**
 * TT native ads have nothing to pause or resume.
 */
public abstract class TTTABaseNativeAd extends TABaseNativeAd {
    public TTTABaseNativeAd(TABaseNativeAdAdapter adapter) {
        super(adapter);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
