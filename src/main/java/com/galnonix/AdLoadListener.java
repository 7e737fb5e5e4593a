/*
 * Callback pair through which an ad load reports either the loaded ad's info or an error.
 */
package com.galnonix;

import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;

/**
 * A listener interface for listening for load update events.
 */
public interface AdLoadListener {

    void onAdLoaded(TAAdInfo adInfo);

    void onAdLoadError(TAAdError adError);
}
