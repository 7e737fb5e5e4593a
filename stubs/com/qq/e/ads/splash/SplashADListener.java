// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    default void onADDismissed() {}

    default void onNoAD(AdError error) {}

    default void onADPresent() {}

    default void onADClicked() {}

    default void onADTick(long millisUntilFinished) {}

    default void onADExposure() {}

    default void onADLoaded(long expireTimestamp) {}
}
