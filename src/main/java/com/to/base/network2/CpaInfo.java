/*
 * Parses a JSON object string and reports whether its cpa field is exactly "1".
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaInfo {

    private String cpa;    // "1" 表示 cpa 用户

    public boolean isCpa() {
        return "1".equals(cpa);
    }

    /**
     * Null or empty input and malformed JSON both give null. A missing cpa key gives an empty
     * string, so isCpa returns false.
     */
    public static CpaInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            CpaInfo task = new CpaInfo();
            task.cpa = jsonObject.optString("cpa");
            return task;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
