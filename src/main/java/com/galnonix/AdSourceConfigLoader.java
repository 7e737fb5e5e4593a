/*
 * Loads ad source configuration in two passes. A cached copy from ValidPeriodCache is applied
 * first, then a remote fetch through RemoteConfigLoader applies the fresh copy and stores it. Each
 * payload is split into an appInfo part for AppInfoManager and an adSources part for
 * AdSourceConfigManager.
 */
package com.galnonix;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceConfigLoader {
    /**
     * Returns true once both parts have been handed on; a payload that is not valid JSON returns
     * false.
     */
    private static boolean loadConfigJson(String json) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            JSONObject root = new JSONObject(json);
            // optString gives an empty string for a missing key, so the managers receive "" rather
            // than null.
            String appInfoStr = root.optString("appInfo");
            AppInfoManager.getInstance().parseAppInfo(appInfoStr);
            String adSources = root.optString("adSources");
            AdSourceConfigManager.getInstance().parseConfig(adSources);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void loadAdSourceConfig(Context context) {
        //尝试从缓存中读取应用配置
        final String oldAdSource = ValidPeriodCache.getString2(context, "KEY_AD_SOURCE", null);
        if (!TextUtils.isEmpty(oldAdSource)) {
            loadConfigJson(oldAdSource);
        }
        //尝试从服务器请求应用配置
        RemoteConfigLoader.getAdSource(new ResultCallback<String>() {
            @Override
            public void onSuccess(int flags, String obj) {
                if (TextUtils.isEmpty(obj)) return;
                loadConfigJson(obj);
                // The payload is stored after loadConfigJson runs, with validity 0, which
                // ValidPeriodCache treats as never expiring.
                ValidPeriodCache.putValue(context, "KEY_AD_SOURCE", obj, 0);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
