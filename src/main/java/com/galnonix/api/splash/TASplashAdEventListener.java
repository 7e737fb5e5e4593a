/*
 * App-facing splash listener that redeclares only the dismiss callback from SplashEventCallback.
 */
package com.galnonix.api.splash;

import com.galnonix.api.TAAdInfo;
import com.galnonix.callback.ad.splash.SplashEventCallback;

public interface TASplashAdEventListener extends SplashEventCallback {
    @Override
    void onAdDismiss(TAAdInfo tAAdInfo);
}
