// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

/** TopOn's Kuaishou adapter init: starts the KS SDK with the app id in the map. */
public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, Map<String, Object> serviceExtras) {
        Object appId = serviceExtras == null ? null : serviceExtras.get("app_id");
        if (appId != null) {
            KsAdSDK.init(context, new SdkConfig.Builder().appId(String.valueOf(appId)).build());
        }
    }
}
