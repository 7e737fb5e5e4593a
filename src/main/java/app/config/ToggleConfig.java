package app.config;

import android.text.TextUtils;

import com.lib.common.cipher.CipherUtils;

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
            config.switchOn = jsonObj.optInt(CipherUtils.decrypt("")) == 1;
            config.outSwitchOn = jsonObj.optInt(CipherUtils.decrypt("")) == 1;
            config.interval = jsonObj.optInt(CipherUtils.decrypt(""));
            return config;
        } catch (JSONException jse) {

        }
        return null;
    }
}
