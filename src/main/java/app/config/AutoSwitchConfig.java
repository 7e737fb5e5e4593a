/*
 * Parses a JSON switch response into SwitchSettings, keeps it in one static field, and serves it
 * through static getters that fall back to fixed values while nothing is loaded. Keys are plain
 * literals.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoSwitchConfig {
    private static SwitchSettings current;

    public static boolean isNotificationResident() {
        return current != null && current.notificationResident;
    }

    public static boolean isSwitchOn() {
        return current != null && current.switchOn;
    }

    public static int getInterval() {
        // 30 is used only when no settings are loaded; loaded settings that lack the key report 0.
        return current == null ? 30 : current.interval;
    }

    /**
     * Always replaces current. Because switchSettings starts as null and the assignment runs after
     * the catch, invalid JSON resets every getter to its fallback.
     */
    public static void load(String response) {
        SwitchSettings switchSettings = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            switchSettings = new SwitchSettings();
            switchSettings.switchOn = jsonObject.optInt("switch", 0) == 1;
            switchSettings.count = jsonObject.optInt("count");
            switchSettings.interval = jsonObject.optInt("interval");
            switchSettings.auto = jsonObject.optInt("auto") == 1;
            // autoSpeed and notificationResident stay on when their keys are absent, while
            // switchOn and auto default to off.
            switchSettings.autoSpeed = jsonObject.optInt("auto_speed", 1) == 1;
            switchSettings.notificationResident = jsonObject.optInt("notification_resident", 1) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        current = switchSettings;
    }

    public static boolean isAuto() {
        return current == null ? false : current.auto;
    }

    public static int getCount() {
        return current == null ? 0 : current.count;
    }

    public static boolean isAutoSpeed() {
        // This true fallback matches the absent-key default used in load.
        return current == null ? true : current.autoSpeed;
    }

    public static class SwitchSettings {
        public boolean switchOn;
        public int count;
        public boolean auto;
        public int interval;
        public boolean autoSpeed;
        public boolean notificationResident;
    }
}
