// Stand-in for the Bytedance/Ocean Engine attribution SDK (RangersAppLog): keeps the config and
// passes events to the configured logger (or logcat) instead of the vendor's server.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }

    static void log(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        } else {
            Log.d("AppLog", msg);
        }
    }
}
