/*
 * Parses a JSON array string into a list of TaskRecord objects, one per element.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskRecordList {

    public List<TaskRecord> records;

    public static TaskRecordList fromJson(String infoJson) {
        // Empty input and invalid JSON both return null, while "[]" returns an object with an
        // empty list.
        if (TextUtils.isEmpty(infoJson)) {
            return null;
        }
        try {
            TaskRecordList list = new TaskRecordList();
            list.records = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(infoJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Non-object elements become null here, because TaskRecord.fromJson returns null
                // for null input. The list keeps one entry per array index, nulls included.
                TaskRecord record = TaskRecord.fromJson(jsonArray.optJSONObject(i));
                list.records.add(record);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
