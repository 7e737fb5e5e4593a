/*
 * Turns a stored JSON string into two boolean switches, each true only when its field holds the
 * integer 1. Null or empty input returns null, while input that is not a JSON object returns an
 * object with both switches false.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAdConfig {
    public boolean adEnabled;
    public boolean guideEnabled;

    public static ExternalAdConfig parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ExternalAdConfig config = new ExternalAdConfig();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // optInt yields 0 for a missing or non-numeric field, so an absent key reads as off;
            // the key name is obtained from CipherUtils.decrypt at each call.
            config.adEnabled = obj.optInt(CipherUtils.decrypt("")) == 1;
            config.guideEnabled = obj.optInt(CipherUtils.decrypt("")) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
