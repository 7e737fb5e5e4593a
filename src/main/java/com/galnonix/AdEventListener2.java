package com.galnonix;

import com.galnonix.api.TAAdInfo;

/**
 * Show and click events every TA ad reports; the per-type callbacks extend it.
 */
public interface AdEventListener2 {
    void onAdShow(TAAdInfo adInfo);

    void onAdClick(TAAdInfo adInfo);
}
