package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.lib.common.cipher.CipherUtils;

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
            info.enabled = jobj.optInt(CipherUtils.decrypt("")) == 1;
            info.type = jobj.optInt(CipherUtils.decrypt(""));
            info.status = jobj.optInt(CipherUtils.decrypt(""));
            JSONObject config = jobj.optJSONObject(CipherUtils.decrypt(""));
            if (config != null) {
                info.quota = config.optInt(CipherUtils.decrypt(""));
            }
            JSONObject userInfo = jobj.optJSONObject(CipherUtils.decrypt(""));
            if (userInfo != null) {
                info.usedCount = userInfo.optInt(CipherUtils.decrypt(""));
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
