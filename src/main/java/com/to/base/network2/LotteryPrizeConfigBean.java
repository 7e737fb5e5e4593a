/*
 * Describes one lottery prize: activity and prize ids, name, picture, two type codes and a numeric
 * value. It is built from an already parsed JSONObject or rebuilt from a Parcel, and the Parcel
 * write and read orders must stay aligned.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LotteryPrizeConfigBean implements Parcelable {
    private int activityId;
    private int id;
    private String name;
    private String picUrl;
    private int targetType;
    private int type;
    /**
     * value is a double so fractional amounts survive parsing. setValue takes an int, which
     * widens, so 5 becomes 5.0.
     */
    private double value;

    public LotteryPrizeConfigBean() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getType() {
        return type;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getId() {
        return id;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    /**
     * Takes a JSONObject rather than a string, so there is no parse step and no exception path.
     * Only a null argument returns null.
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();

        bean.activityId = obj.optInt("activityId");
        bean.id = obj.optInt("id");
        bean.name = obj.optString("name");
        bean.picUrl = obj.optString("picUrl");
        bean.targetType = obj.optInt("targetType");
        bean.type = obj.optInt("type");
        // optDouble yields NaN when "value" is missing or not numeric, unlike the int fields,
        // which fall back to 0. A check such as value > 0 is then false.
        bean.value = obj.optDouble("value");

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        dest.writeInt(this.targetType);
        dest.writeInt(this.type);
        dest.writeDouble(this.value);
    }

    protected LotteryPrizeConfigBean(Parcel in) {
        this.activityId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.picUrl = in.readString();
        this.targetType = in.readInt();
        this.type = in.readInt();
        this.value = in.readDouble();
    }

    public static final Parcelable.Creator<LotteryPrizeConfigBean> CREATOR = new Parcelable.Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel source) {
            return new LotteryPrizeConfigBean(source);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };


}
