package com.lanlevio.cleaner.provider;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Tells whether the app has gone to the background (the user is at Home or in another app), so a
 * closing screen does not bring the main screen back on its own.
 */
public class AMM {

    public static boolean isH(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
