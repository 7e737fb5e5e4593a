package com.galnonix;

import android.text.TextUtils;

/**
 * Logs mediation faults: a missing adapter, or an event that lacks the ids the server needs.
 */
public class ErrorReporter {
    public static void report(String tag, String msg, String sourceType, int adType) {
        DebugLog.error(tag, msg, "sourceType=" + sourceType, "adType=" + adType);
    }

    public static void validate(AdEventData event) {
        if (TextUtils.isEmpty(event.eventId) || TextUtils.isEmpty(event.adPlacementId)) {
            DebugLog.warn("AdEventData", "event without eventId or adPlacementId", event.eventId, event.adPlacementId);
        }
    }
}
