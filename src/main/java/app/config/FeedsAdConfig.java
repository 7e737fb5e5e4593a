/*
 * Parses a JSON string into two ad identifier strings through fromJson, returning null for empty
 * or malformed input.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsAdConfig {

    public String baiduFeedsId;
    public String lockerSceneId;

    public static FeedsAdConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            FeedsAdConfig config = new FeedsAdConfig();
            // optString gives an empty string, not null, when the key is absent.
            config.baiduFeedsId = jsonObj.optString("baiduFeedsId");
            // The JSON key differs from the field name here.
            config.lockerSceneId = jsonObj.optString("lockerNativeAdSceneId");
            return config;
        } catch (JSONException jse) {

        }
        return null;
    }
}
