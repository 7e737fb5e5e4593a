package com.galnonix.core.log;

import com.galnonix.DebugLog;

public class AdLog {
    private static final String TAG = "TAAd";

    public static void e(String msg) {
        DebugLog.error(TAG, msg);
    }
}
