/*
 * Waterfall loader for interstitial placements, bound to interstitial adapters and
 * InterstitialEventCallback; getAdType returns 4 as its type code.
 */
package com.galnonix.callback.ad.interstitial;

import com.galnonix.WaterfallAdLoader;
import com.galnonix.api.interstitial.TABaseInterstitialAdAdapter;

/**
 * 插屏的AdLoader
 */
public class InterstitialAdLoader extends WaterfallAdLoader<TABaseInterstitialAdAdapter, InterstitialEventCallback> {

    public InterstitialAdLoader(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 4;
    }

}
