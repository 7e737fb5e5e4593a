/*
 * Carries three counters, filled either by fromJson from a JSON string or through the setters.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RateLimitInfo {

    /**
     * Each counter is read from its own key. Nothing checks that restLimitCount equals limitCount
     * minus curTotalCount.
     */
    private int curTotalCount;

    private int limitCount;

    private int restLimitCount;

    public int getCurTotalCount() {
        return curTotalCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getRestLimitCount() {
        return restLimitCount;
    }

    public void setCurTotalCount(int curTotalCount) {
        this.curTotalCount = curTotalCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setRestLimitCount(int restLimitCount) {
        this.restLimitCount = restLimitCount;
    }

    /**
     * 从JSON中解析次数限制信息
     *
     * @param jsonStr 接口返回数据（应为JSON字符串）
     * @return 失败时返回为空
     */
    public static RateLimitInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            RateLimitInfo limitInfo = new RateLimitInfo();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing or non-numeric key yields 0, so a zero may mean the key was absent rather
            // than reported as zero.
            limitInfo.curTotalCount = jsonObject.optInt("curTotalCount");
            limitInfo.limitCount = jsonObject.optInt("limitCount");
            limitInfo.restLimitCount = jsonObject.optInt("restLimitCount");
            return limitInfo;
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return null;
    }
}
