// Stand-in for the Kuaishou attribution SDK (TurboAgent): events are logged instead of sent.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        log("init appId=" + turboConfig.appId + " channel=" + turboConfig.appChannel);
    }

    public static void onAppActive() {
        log("app active");
    }

    public static void onNextDayStay() {
        log("next day stay");
    }

    public static void onGameWatchRewardVideo() {
        log("watch reward video");
    }

    public static void onRegister() {
        log("register");
    }

    private static void log(String msg) {
        if (config == null || config.debug) {
            Log.d("TurboAgent", msg);
        }
    }
}
