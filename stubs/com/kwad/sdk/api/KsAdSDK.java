// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    /** Read by the app through reflection; the name stays. */
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        boolean ok = context != null && config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (ok) {
            sInited.set(true);
            LOAD_MANAGER.context = context.getApplicationContext();
        }
        return ok;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "3.3.17";
    }
}
