/*
 * Builds a ToggleConfig from a JSON string through fromJson, returning null when the input is
 * empty or fails to parse.
 */
package app.config;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToggleConfig {

    public boolean switchOn;
    public boolean outSwitchOn;
    public int interval;

    public static ToggleConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            ToggleConfig config = new ToggleConfig();
            // Key names come from CipherUtils.decode at run time; only an integer value of exactly
            // 1 turns a switch on, so 0, 2 or an absent key leaves it false.
            config.switchOn = jsonObj.optInt(CipherUtils.decode("")) == 1;
            config.outSwitchOn = jsonObj.optInt(CipherUtils.decode("")) == 1;
            config.interval = jsonObj.optInt(CipherUtils.decode(""));
            return config;
        } catch (JSONException jse) {

        }
        return null;
    }
}
