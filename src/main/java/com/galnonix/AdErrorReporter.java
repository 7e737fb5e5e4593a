package com.galnonix;

import com.galnonix.api.TAAdError;

public class AdErrorReporter {
    public static void report(TAAdError error) {
        if (error != null) {
            DebugLog.error("TAAdError", error.toString());
        }
    }
}
