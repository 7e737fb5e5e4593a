// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    default void onVideoInit() {}

    default void onVideoLoading() {}

    default void onVideoReady(long duration) {}

    default void onVideoStart() {}

    default void onVideoPause() {}

    default void onVideoComplete() {}

    default void onVideoError(AdError error) {}

    default void onVideoPageOpen() {}

    default void onVideoPageClose() {}
}
