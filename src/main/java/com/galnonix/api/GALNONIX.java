/*
 * Public entry point that sets up the SDK in one call: it applies the log setting, stores the
 * Application, configures RemoteConfigLoader and then starts loading the ad-source config.
 */
package com.galnonix.api;

import android.app.Application;

import com.galnonix.AdSourceConfigLoader;
import com.galnonix.AppContext;
import com.galnonix.DebugLog;
import com.galnonix.RemoteConfigLoader;

public class GALNONIX {

    public static void init(Application application, GalnoNixConfig config){
        String appId = config.appId;
        // true: log enable
        DebugLog.setEnabled(config.logEnable);
        // This must come before RemoteConfigLoader.init, which reads the Application from
        // AppContext to check the debug server preference.
        AppContext.getInstance().setApplication(application);
        int evnFlag = config.useTestServer ? 1 : 2;
        String appUserId = config.appUserId;
        String channel = config.channel;
        RemoteConfigLoader.init(appId, appUserId, evnFlag, channel);
        AdSourceConfigLoader.loadAdSourceConfig(application);
    }

}
