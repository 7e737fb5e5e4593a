/*
 * Report sink that discards every timing, config and event report and treats every event as
 * disabled. SecurityInitializer installs it when the required classes cannot be loaded.
 */
package device.probe;

import org.json.JSONObject;

public final class NoOpReportListener extends ReportListener {
    @Override
    public void reportTiming(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options) {
    }

    @Override
    public void reportConfig(String eventName, JSONObject params, JSONObject optParams, JSONObject extraParams) {
    }

    @Override
    public boolean isEventEnabled(String eventName) {
        // Because this returns false, ReportListener.call answers null to every event-enabled
        // query.
        return false;
    }

    @Override
    public void reportEvent(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options) {
    }
}
