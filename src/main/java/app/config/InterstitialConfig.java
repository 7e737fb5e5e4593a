/*
 * Parses the interstitial ad setting into the inherited enabled flag, count and interval, with
 * enabled true only for a switch value of 1. A string that is not a JSON object returns an object
 * with those fields unset, never null.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialConfig extends FlagConfig {

    public static InterstitialConfig parse(String jsonStr) {
        InterstitialConfig config = new InterstitialConfig();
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
