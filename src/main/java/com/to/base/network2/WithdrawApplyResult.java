/*
 * Holds the outcome of a withdrawal request, parsed from a JSON string and parcelable: order id
 * and status, income, apply time and polling values. fromJson fills the fields through the
 * setters. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawApplyResult implements Parcelable {
    /**
     * Holds the raw int from the "isPoll" key; isPoll() turns it into a boolean.
     */
    private int poll;
    private String orderId;
    private int pollNum;
    /**
     * Kept as the string from JSON, so the exact text is preserved with no numeric rounding.
     */
    private String income;
    /**
     * Read with optLong, so a missing key gives 0.
     */
    private long applyTime;
    private int orderStatus;
    private String orderStatusName;

    public WithdrawApplyResult() {
    }


    /**
     * Null or "" returns null at once. Text that is not a JSON object prints the exception and
     * returns null. Missing keys give 0 for numbers and "" for strings.
     */
    public static WithdrawApplyResult fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                WithdrawApplyResult result = new WithdrawApplyResult();
                // The JSON key is "isPoll" while the field is poll.
                result.setPoll(jsonObject.optInt("isPoll"));
                result.setOrderId(jsonObject.optString("orderId"));
                result.setPollNum(jsonObject.optInt("pollNum"));
                result.setIncome(jsonObject.optString("income"));
                result.setApplyTime(jsonObject.optLong("applyTime"));
                result.setOrderStatus(jsonObject.optInt("orderStatus"));
                result.setOrderStatusName(jsonObject.optString("orderStatusName"));
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPollNum() {
        return pollNum;
    }


    public String getOrderStatusName() {
        return orderStatusName;
    }

    public boolean isPoll() {
        // Only 1 means true. A 0 from a missing key, or a 2, gives false.
        return this.poll == 1;
    }

    public void setPoll(int poll) {
        this.poll = poll;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }


    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven fields in declaration order. The Parcel constructor reads them in the same
     * order and types, with poll as the raw int.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poll);
        dest.writeString(this.orderId);
        dest.writeInt(this.pollNum);
        dest.writeString(this.income);
        dest.writeLong(this.applyTime);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderStatusName);
    }

    protected WithdrawApplyResult(Parcel in) {
        this.poll = in.readInt();
        this.orderId = in.readString();
        this.pollNum = in.readInt();
        this.income = in.readString();
        this.applyTime = in.readLong();
        this.orderStatus = in.readInt();
        this.orderStatusName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        public WithdrawApplyResult createFromParcel(Parcel source) {
            return new WithdrawApplyResult(source);
        }

        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getOrderId() {
        return orderId;
    }
}
