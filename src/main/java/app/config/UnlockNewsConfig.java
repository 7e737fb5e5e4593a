/*
 * Parses the unlock-news setting in the same format as the interstitial one: enabled only for a
 * switch value of 1, plus count and interval. Invalid JSON still returns a non-null object.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockNewsConfig extends FlagConfig {

    public static UnlockNewsConfig parse(String jsonStr) {
        UnlockNewsConfig config = new UnlockNewsConfig();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            config.enabled = obj.optInt("switch") == 1;
            config.count = obj.optInt("count");
            config.interval = obj.optInt("interval");
        } catch (JSONException e) {
        }
        return config;
    }
}
