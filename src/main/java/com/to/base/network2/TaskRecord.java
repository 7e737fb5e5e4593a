/*
 * Holds one task record parsed from a JSON object: ids, day number, income, documents text, and a
 * numeric status with its display name. Only status has a setter, so the other fields are fixed
 * once fromJson returns.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class TaskRecord {

    private String id;
    private String appId;
    private int dayNum;
    private double income;
    private String documents;
    private int status;
    private String statusName;

    public double getIncome() {
        return income;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static TaskRecord fromJson(JSONObject json) {
        // A null object, such as a non-object array element passed on by optJSONObject, gives
        // null.
        if (json == null) return null;

        TaskRecord taskRecord = new TaskRecord();
        taskRecord.appId = json.optString("appId");
        taskRecord.dayNum = json.optInt("dayNum");
        taskRecord.documents = json.optString("documents");
        taskRecord.id = json.optString("id");
        // optDouble returns NaN when "income" is missing or not a number, so getIncome can yield
        // NaN rather than 0.
        taskRecord.income = json.optDouble("income");
        taskRecord.status = json.optInt("status");
        taskRecord.statusName = json.optString("statusName");
        return taskRecord;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getDocuments() {
        return documents;
    }
}
