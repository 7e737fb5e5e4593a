/*
 * Holds process-wide switch settings in one static SwitchState object, which load fills from a
 * JSON string and the static getters read. Until load runs, every getter returns false or 0.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchConfig {

    private static final SwitchState state = new SwitchState();


    public static int getInstall() {
        return state.install;
    }

    public static int getPercent() {
        return state.percent;
    }

    public static boolean isSwitchOn(){
        return state.switchOn;
    }

    /**
     * Each call overwrites all five fields, so a key missing from a later payload resets that
     * value to 0 or false. Malformed JSON throws in the constructor before any assignment, leaving
     * earlier values intact.
     */
    protected static void load(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            state.switchOn = jsonObject.optInt("sw") == 1;
            state.percent = jsonObject.optInt("percent");
            state.outSwitchOn = jsonObject.optInt("out_sw") == 1;
            state.outInterval = jsonObject.optInt("out_interval");
            state.install = jsonObject.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isOutSwitchOn() {
        return state.outSwitchOn;
    }

    public static int getOutInterval() {
        return state.outInterval;
    }

    private static class SwitchState {
        private boolean switchOn;
        private int percent;
        private boolean outSwitchOn;
        private int outInterval;
        private int install;
    }
}
