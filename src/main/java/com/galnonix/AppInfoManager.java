package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.NetworkSDKInitInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the appInfo part of the ad source reply: a list of {sourceType, appId}, one per network.
 */
public class AppInfoManager {
    public static AppInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public void parseAppInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String sourceType = item.optString("sourceType");
                if (!TextUtils.isEmpty(sourceType)) {
                    NetworkSdkRegistry.getInstance().register(new NetworkSDKInitInfo(sourceType, item.optString("appId")));
                }
            }
        } catch (JSONException e) {
            DebugLog.error("AppInfoManager", "parseAppInfo", e.getMessage());
        }
    }

    private static final class Holder {
        private static final AppInfoManager INSTANCE = new AppInfoManager();
    }
}
