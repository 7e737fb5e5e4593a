/*
 * Describes one ad configuration that fromJson parses from a JSON object, and fromJson is the only
 * code that gives the private fields values. getAvailableAdsId chooses between the new-user and
 * old-user ad ids, asking InitState only when both are present. isSupportedPlatform checks the
 * platform code against a fixed set of strings.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.sdk.runtime.InitState;

//广告信息
public class AdsInfo {

    private String id;                //标识
    private String adsPlatform;            //广告平台
    private String newUserAdsId;            //新用户广告账号id
    private String oldUserAdsId;            //老用户广告账号id
    //扩展参数 b1~b5
    private String extraParam1;
    private String extraParam2;
    private String extraParam3;
    private String extraParam4;
    private String extraParam5;
    private String extra;



    public String getOldUserAdsId() {
        return oldUserAdsId;
    }

    public String getExtraParam3() {
        return extraParam3;
    }

    public String getExtraParam5() {
        return extraParam5;
    }

    public String getExtraParam4() {
        return extraParam4;
    }

    public String getId() {
        return id;
    }

    public String getExtraParam2() {
        return extraParam2;
    }

    /**
     * Only the exact strings "1", "4" and "7" pass, and a missing platform parses to an empty
     * string and so fails.
     */
    public boolean isSupportedPlatform() {
        return "1".equals(adsPlatform) || "4".equals(adsPlatform) || "7".equals(adsPlatform);
    }

    public String getExtra() {
        return extra;
    }

    /**
     * If both ids are empty, the first branch returns oldUserAdsId as it is, empty or null.
     * Example: newUserAdsId "n1" with oldUserAdsId "" skips the first test and returns "n1".
     */
    public String getAvailableAdsId() {
        // 两个adsId都有时，app初始化不满一天使用新用户adsId，否则使用老用户adsId
        if (TextUtils.isEmpty(newUserAdsId)) { // 没有 新用户adsId
            return oldUserAdsId;
        } else if (TextUtils.isEmpty(oldUserAdsId)) { // 没有 老用户adsId
            return newUserAdsId;
        } else {
            // Only this branch depends on runtime state, so the same object may return different
            // ids on later calls.
            if (InitState.isInitWithinOneDay()) {
                return newUserAdsId;
            } else {
                return oldUserAdsId;
            }
        }
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }

    public String getNewUserAdsId() {
        return newUserAdsId;
    }

    public String getExtraParam1() {
        return extraParam1;
    }

    @NonNull
    @Override
    public String toString() {
        // The labels b1 to b5 match the JSON keys read in fromJson rather than the field names.
        return "{" +
                "id:" + id +
                ",adsPlatform:" + adsPlatform +
                ",newUserAdsId:" + newUserAdsId +
                ",oldUserAdsId:" + oldUserAdsId +
                ",b1:" + extraParam1 +
                ",b2:" + extraParam2 +
                ",b3:" + extraParam3 +
                ",b4:" + extraParam4 +
                ",b5:" + extraParam5 +
                ",extra:" + extra +
                "}";
    }

    /**
     * A null input gives null. Any missing key becomes an empty string through optString, so
     * parsed objects hold no null strings.
     */
    public static AdsInfo fromJson(JSONObject jsonObject) {
        if(jsonObject == null) return  null;
        AdsInfo task = new AdsInfo();
        task.id = jsonObject.optString("id");
        task.adsPlatform = jsonObject.optString("adsPlatform");
        task.newUserAdsId = jsonObject.optString("newUserAdsId");
        task.oldUserAdsId = jsonObject.optString("oldUserAdsId");
        task.extraParam1 = jsonObject.optString("b1");
        task.extraParam2 = jsonObject.optString("b2");
        task.extraParam3 = jsonObject.optString("b3");
        task.extraParam4 = jsonObject.optString("b4");
        task.extraParam5 = jsonObject.optString("b5");
        task.extra = jsonObject.optString("extra");
        return task;
    }
}
