// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    default void onADExposed() {}

    default void onADClicked() {}

    default void onADError(AdError error) {}

    default void onADStatusChanged() {}
}
