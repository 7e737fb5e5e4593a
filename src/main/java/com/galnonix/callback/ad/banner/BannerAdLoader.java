/*
 * Waterfall loader for banner placements, typed to banner adapters and BannerEventCallback;
 * getAdType reports type code 3.
 */
package com.galnonix.callback.ad.banner;

import com.galnonix.WaterfallAdLoader;
import com.galnonix.api.banner.TABaseBannerAdAdapter;

/**
 * Banner的AdLoader
 */

public class BannerAdLoader extends WaterfallAdLoader<TABaseBannerAdAdapter, BannerEventCallback> {
    public BannerAdLoader(String placementId) {
        super(placementId);
    }

    @Override
    public int getAdType() {
        return 3;
    }
}
