/*
 * Parses a JSON string into five public fields, getting each key name from a CipherUtils.decode
 * call at parse time.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.CipherUtils;

public class UsageInfo {

    public boolean enabled;
    public int type;
    public int status;
    public int quota;
    public int usedCount;

    public static UsageInfo fromJson(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            JSONObject jobj = new JSONObject(s);
            UsageInfo info = new UsageInfo();
            // enabled is true only when the value is exactly the integer 1; any other or missing
            // value leaves it false.
            info.enabled = jobj.optInt(CipherUtils.decode("")) == 1;
            info.type = jobj.optInt(CipherUtils.decode(""));
            info.status = jobj.optInt(CipherUtils.decode(""));
            JSONObject config = jobj.optJSONObject(CipherUtils.decode(""));
            // quota and usedCount come from nested objects and stay 0 when those objects are
            // absent.
            if (config != null) {
                info.quota = config.optInt(CipherUtils.decode(""));
            }
            JSONObject userInfo = jobj.optJSONObject(CipherUtils.decode(""));
            if (userInfo != null) {
                info.usedCount = userInfo.optInt(CipherUtils.decode(""));
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
