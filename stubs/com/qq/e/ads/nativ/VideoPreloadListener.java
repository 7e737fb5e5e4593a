// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    default void onVideoCached() {}

    default void onVideoCacheFailed(int errorCode, String message) {}
}
