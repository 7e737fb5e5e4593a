package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One withdrawal record: an item of getWithdrawList, or the reply of getPayWithdrawDetails.
 */
public class PrizeConfig {

    private long createTime;
    private String serialNum;
    private String amount;
    private String status;
    private int success;
    private long time;

    public long getCreateTime() {
        return createTime;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success == 1;
    }

    public long getTime() {
        return time;
    }

    public static PrizeConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PrizeConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PrizeConfig config = new PrizeConfig();
        config.createTime = json.optLong("createTime");
        config.serialNum = json.optString("serialNum");
        config.amount = json.optString("amount");
        config.status = json.optString("status");
        config.success = json.optInt("isSuccess");
        config.time = json.optLong("successTime");
        return config;
    }
}
