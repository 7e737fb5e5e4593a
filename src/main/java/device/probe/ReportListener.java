/*
 * Abstract sink for timing, event and config reports, held as one static instance that
 * SecurityInitializer sets and registers under two ids in ProviderRegistry. The nested Timer
 * measures wall-clock time from start to a finish call. It forwards the result to whichever
 * instance is current when it finishes. call routes registry requests: one id asks whether an
 * event name is enabled, and the other passes three JSON strings to reportConfig.
 */
package device.probe;

import org.json.JSONObject;

public abstract class ReportListener extends ProviderRegistry.ProviderBase {
    private static ReportListener instance;

    /**
     * A Timer holds mutable per-measurement state and has no locking. start must come before a
     * finish call; otherwise startTime is 0 and the duration equals the current epoch time in
     * milliseconds.
     */
    public static class Timer {
        private String eventName;
        private String groupId;
        private long startTime;
        private long duration;

        public void start(String eventName) {
            this.eventName = eventName;
            // groupId is reset to null here and nothing in Timer sets it, so reports from Timer
            // carry a null group id.
            this.groupId = null;
            this.startTime = System.currentTimeMillis();
        }

        public void finishTiming(String category, int flag) {
            ReportListener instance = ReportListener.getInstance();
            // With no listener installed, the finish call returns without recording a duration or
            // reporting.
            if (instance == null) {
                return;
            }
            long endTime = System.currentTimeMillis();
            // The duration uses System.currentTimeMillis, so a clock change between start and
            // finish shifts it and can make it negative.
            this.duration = endTime - this.startTime;
            instance.reportTiming(this.duration, this.startTime, this.eventName, this.groupId, category, flag, null);
        }

        public void finishEvent(String category, int flag) {
            ReportListener instance = ReportListener.getInstance();
            if (instance == null) {
                return;
            }
            long endTime = System.currentTimeMillis();
            this.duration = endTime - this.startTime;
            instance.reportEvent(this.duration, this.startTime, this.eventName, this.groupId, category, flag, null);
        }
    }

    public abstract void reportTiming(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options);

    public abstract void reportConfig(String eventName, JSONObject params, JSONObject optParams, JSONObject extraParams);

    public abstract boolean isEventEnabled(String eventName);

    public abstract void reportEvent(long duration, long startTime, String eventName, String groupId, String label, int eventType, JSONObject options);

    /**
     * Both static accessors synchronise on the class, so a listener set on one thread is visible
     * to others that read it.
     */
    public static synchronized ReportListener getInstance() {
        return instance;
    }

    public static synchronized void setInstance(ReportListener reportListener) {
        instance = reportListener;
    }

    @Override
    public Object call(int callerId, int flags, long handle, String name, Object arg) throws Throwable {
        // 131073 returns a StringDecryptor string when the name is enabled and null otherwise.
        // 131074 forwards config. Any other id returns null.
        if (callerId == 131073) {
            return (name != null && isEventEnabled(name)) ? (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}) : null;
        } else if (callerId == 131074) {
            String[] args = (String[]) arg;
            // Only null and emptiness are checked here. The array must hold at least three JSON
            // object strings; fewer entries throw an index exception, and invalid JSON throws
            // JSONException to the caller.
            if (name == null || args == null || args.length == 0) {
                return null;
            } else {
                reportConfig(name, new JSONObject(args[0]), new JSONObject(args[1]), new JSONObject(args[2]));
                return null;
            }
        } else {
            return null;
        }
    }
}
