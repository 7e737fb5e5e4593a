/*
 * Parses a JSON array string into a list of prize config beans.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LotteryPrizeList {
    public List<LotteryPrizeConfigBean> prizes;

    /**
     * Null or empty input and text that is not a JSON array give null, while "[]" gives an empty
     * list. Elements that are not objects reach LotteryPrizeConfigBean.fromJson as null, and any
     * null result is skipped rather than added.
     */
    public static LotteryPrizeList fromJson(String str) {
        if (TextUtils.isEmpty(str)) return null;
        try {
            LotteryPrizeList result = new LotteryPrizeList();
            result.prizes = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                LotteryPrizeConfigBean r = LotteryPrizeConfigBean.fromJson(jsonArray.optJSONObject(i));
                if (r != null)
                    result.prizes.add(r);
            }
            return result;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
