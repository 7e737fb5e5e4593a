/*
 * Parses a check-in JSON object into a flag for today and a list of rewards sorted by day,
 * ascending. It returns null when the input is empty or not a JSON object. Otherwise checkInList
 * is never null, though it may be empty.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInConfig {
    public List<CheckinReward> checkInList;
    public boolean checkedInToday;

    public static CheckInConfig fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            CheckInConfig config = new CheckInConfig();
            config.checkInList = new ArrayList<>();
            JSONObject obj = new JSONObject(value);
            // The flag is read from the key "toadyIsCheckIn" exactly as spelled; a missing key
            // gives false.
            config.checkedInToday = obj.optBoolean("toadyIsCheckIn");
            JSONArray array = obj.optJSONArray("checkInConfigList");
            // A missing or non-array "checkInConfigList" leaves the list empty. Entries that
            // CheckinReward.fromJson maps to null are skipped.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    CheckinReward reward = CheckinReward.fromJson(array.optJSONObject(i));
                    if (reward != null) {
                        config.checkInList.add(reward);
                    }
                }
            }

            // Sorts by getDay ascending, so days 3, 1, 2 come out as 1, 2, 3. Equal days keep
            // their input order because Collections.sort is stable.
            Collections.sort(config.checkInList, new Comparator<CheckinReward>() {
                @Override
                public int compare(CheckinReward o1, CheckinReward o2) {
                    return o1.getDay() - o2.getDay();
                }
            });

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
