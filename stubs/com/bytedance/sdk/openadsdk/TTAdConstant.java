// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
