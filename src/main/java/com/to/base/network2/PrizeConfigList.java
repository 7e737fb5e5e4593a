/*
 * Parses a JSON array string into a list of PrizeConfig items, in array order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PrizeConfigList {

    public List<PrizeConfig> items;

    /**
     * Returns null for empty input or invalid JSON, while "[]" gives an empty list. Non-object
     * elements reach PrizeConfig.fromJson as null, and whatever it returns is added, so list
     * positions match array indexes.
     */
    public static PrizeConfigList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            PrizeConfigList list = new PrizeConfigList();
            list.items = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                PrizeConfig configBean = PrizeConfig.fromJson(jsonArray.optJSONObject(i));
                list.items.add(configBean);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
