package com.galnonix.api;

/**
 * How a network adapter reports its load.
 */
public interface NetworkAdLoadListener {
    void onAdLoaded();

    void onAdLoadError(TAAdError error);

    void onInitSDKError(TAAdError error);
}
