// Stand-in for keeplive (com.fanjun.keeplive), not served: its service utility.
package com.fanjun.keeplive.char_;

import android.app.ActivityManager;
import android.content.Context;

public class static__2 {

    /** Whether a service of this class name is running. */
    public static boolean strictfp__4(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
