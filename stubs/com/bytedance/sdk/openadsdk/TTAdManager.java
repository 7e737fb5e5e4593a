// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "4.0.0.0";
    }
}
