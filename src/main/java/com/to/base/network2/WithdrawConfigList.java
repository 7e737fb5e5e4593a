/*
 * Parses a JSON array string into a list of WithdrawConfigBean items, in array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawConfigList {

    public List<WithdrawConfigBean> items;

    /**
     * Returns null for empty input or invalid JSON, while "[]" gives an empty list. Non-object
     * elements reach WithdrawConfigBean.fromJson as null, and its result is added as is, so list
     * positions match array indexes.
     */
    public static WithdrawConfigList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            WithdrawConfigList list = new WithdrawConfigList();
            list.items = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                WithdrawConfigBean configBean = WithdrawConfigBean.fromJson(jsonArray.optJSONObject(i));
                list.items.add(configBean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
