package device.probe;

import android.util.Log;

import org.json.JSONObject;

final class ReportListenerImpl extends ReportListener {
    private static final String TAG = "ReportListener";

    @Override
    public void reportTiming(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options) {
        Log.d(TAG, eventName + " " + label + " " + duration + "ms");
    }

    @Override
    public void reportConfig(String eventName, JSONObject params, JSONObject optParams, JSONObject extraParams) {
        Log.d(TAG, eventName + " " + params + " " + optParams + " " + extraParams);
    }

    @Override
    public boolean isEventEnabled(String eventName) {
        return true;
    }

    @Override
    public void reportEvent(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options) {
        Log.d(TAG, eventName + " " + label + " " + eventType);
    }
}
