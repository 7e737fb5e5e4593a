/*
 * Wraps a JSON array string as a list of strings. values starts empty and is public, so callers
 * read and change it directly.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StringList {
    public List<String> values;

    public StringList() {
        values = new ArrayList<>();
    }

    /**
     * The input must be a top-level array: [1,"a"] gives "1" and "a", and [] gives an empty list.
     * An object or bad text prints the exception and returns null.
     */
    public static StringList fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            StringList list = new StringList();
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.values.add(array.optString(i));
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
