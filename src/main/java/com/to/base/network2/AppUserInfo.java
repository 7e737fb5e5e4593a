/*
 * Holds one user record parsed from a JSON string by fromJson. Only fromJson assigns the fields,
 * and only getters expose them, so callers cannot change an instance.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUserInfo {
    private String appId;
    private int activeDayCount;
    private String lastActiveDate;
    private String planId;
    private String lastUpdateDate;
    private String sysUserId;
    /**
     * Filled from the JSON key id, not recordId.
     */
    private int recordId;
    private int value;
    private String appUserId;

    public String getLastActiveDate() {
        return lastActiveDate;
    }

    public String getPlanId() {
        return planId;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public int getValue() {
        return value;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public int getActiveDayCount() {
        return activeDayCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object. Missing keys
     * leave ints at 0 and strings empty, so a non-null result does not mean every field was
     * present.
     */
    public static AppUserInfo fromJson(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            JSONObject jobj = new JSONObject(s);
            AppUserInfo info = new AppUserInfo();
            info.activeDayCount = jobj.optInt("activeDayCount");
            info.appId = jobj.optString("appId");
            info.appUserId = jobj.optString("appUserId");
            info.recordId = jobj.optInt("id");
            info.lastActiveDate = jobj.optString("lastActiveDate");
            info.lastUpdateDate = jobj.optString("lastUpdateDate");
            info.planId = jobj.optString("planId");
            info.sysUserId = jobj.optString("sysUserId");
            info.value = jobj.optInt("value");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
