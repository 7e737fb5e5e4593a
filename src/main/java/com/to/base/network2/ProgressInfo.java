/*
 * Holds a current and a target progress value parsed from a JSON object string, and the setters
 * let callers change them afterwards.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {
    private double curProgressValue;   // 当前值
    private double targetProgressValue;     // 目标值

    public double getCurProgressValue() {
        return curProgressValue;
    }

    public double getTargetProgressValue() {
        return targetProgressValue;
    }

    public void setCurProgressValue(double curProgressValue) {
        this.curProgressValue = curProgressValue;
    }

    public void setTargetProgressValue(double targetProgressValue) {
        this.targetProgressValue = targetProgressValue;
    }

    /**
     * Empty input or malformed JSON gives null. A missing or non-numeric key makes optDouble
     * return NaN, and every comparison with NaN is false. A numeric string such as "3.5" is
     * converted to 3.5.
     */
    public static ProgressInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ProgressInfo task = new ProgressInfo();
            task.curProgressValue = jsonObject.optDouble("curProgressValue");
            task.targetProgressValue = jsonObject.optDouble("targetProgressValue");
            return task;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
