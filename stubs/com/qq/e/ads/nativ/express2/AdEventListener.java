// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    default void onClick() {}

    default void onExposed() {}

    default void onRenderSuccess() {}

    default void onRenderFail() {}

    default void onAdClosed() {}
}
