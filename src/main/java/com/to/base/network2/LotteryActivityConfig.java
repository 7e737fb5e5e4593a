/*
 * Holds one lottery activity's settings: times, title, prize, images, limits, A/B flags and rule
 * link. Instances are built from a JSON string by fromJson or rebuilt from a Parcel through
 * CREATOR, and written back with writeToParcel, so the value can pass between Android components.
 * The order of fields written to the Parcel must exactly match the order they are read back. Only
 * some fields have setters; the rest are set only by fromJson or the Parcel constructor.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivityConfig implements Parcelable {
    private int id;
    private String appId;
    /**
     * Start and end times are kept as the raw strings from JSON; nothing here parses or compares
     * them.
     */
    private String startTime;
    private String endTime;
    private boolean status;
    private int addCountLimit;
    private String title;
    private String prizeName;
    private String prizePicUrl;
    private String headerPicUrl;
    private int finishValue;
    private boolean abTest;
    private String abTestStatus;
    private String ruleUrl;
    private String footerExplainDesc;

    public LotteryActivityConfig() {
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAppId() {
        return appId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public boolean isAbTest() {
        return abTest;
    }

    public String getTitle() {
        return title;
    }

    public void setAddCountLimit(int addCountLimit) {
        this.addCountLimit = addCountLimit;
    }

    public void setAbTest(boolean abTest) {
        this.abTest = abTest;
    }

    public String getAbTestStatus() {
        return abTestStatus;
    }

    public void setAbTestStatus(String abTestStatus) {
        this.abTestStatus = abTestStatus;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getAddCountLimit() {
        return addCountLimit;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    public int getId() {
        return id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }


    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special handling.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 15 fields in declaration order. The Parcel constructor must read the same types
     * in the same order, or every later field is read from the wrong bytes. A new field has to be
     * added at the same position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        // Booleans are stored as a single byte, 1 for true and 0 for false. The constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addCountLimit);
        dest.writeString(this.title);
        dest.writeString(this.prizeName);
        dest.writeString(this.prizePicUrl);
        dest.writeString(this.headerPicUrl);
        dest.writeInt(this.finishValue);
        dest.writeByte(this.abTest ? (byte) 1 : (byte) 0);
        dest.writeString(this.abTestStatus);
        dest.writeString(this.ruleUrl);
        dest.writeString(this.footerExplainDesc);
    }

    /**
     * Mirror of writeToParcel, reached through CREATOR.createFromParcel. Each read must match the
     * type and position of the matching write.
     */
    protected LotteryActivityConfig(Parcel in) {
        this.id = in.readInt();
        this.appId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readByte() != 0;
        this.addCountLimit = in.readInt();
        this.title = in.readString();
        this.prizeName = in.readString();
        this.prizePicUrl = in.readString();
        this.headerPicUrl = in.readString();
        this.finishValue = in.readInt();
        this.abTest = in.readByte() != 0;
        this.abTestStatus = in.readString();
        this.ruleUrl = in.readString();
        this.footerExplainDesc = in.readString();
    }

    /**
     * Returns null for null or "" input, and for text that is not a JSON object after printing the
     * JSONException. Missing keys do not fail: strings become "", ints 0 and booleans false. So an
     * id of 0 may mean the key was absent.
     */
    public static LotteryActivityConfig fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            LotteryActivityConfig config = new LotteryActivityConfig();
            JSONObject obj = new JSONObject(value);
            config.id = obj.optInt("id");
            config.appId = obj.optString("appId");
            config.startTime = obj.optString("startTime");
            config.endTime = obj.optString("endTime");
            // optBoolean accepts JSON true/false and the strings "true"/"false" in any case;
            // anything else gives false.
            config.status = obj.optBoolean("status");
            config.addCountLimit = obj.optInt("addCountLimit");
            config.title = obj.optString("title");
            config.prizeName = obj.optString("prizeName");
            config.prizePicUrl = obj.optString("prizePicUrl");
            config.headerPicUrl = obj.optString("headerPicUrl");
            config.finishValue = obj.optInt("finishValue");
            config.abTest = obj.optBoolean("abTest");
            config.abTestStatus = obj.optString("abTestStatus");
            config.ruleUrl = obj.optString("ruleUrl");
            config.footerExplainDesc = obj.optString("footerExplainDesc");

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel. newArray
     * supplies typed arrays with null entries.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        public LotteryActivityConfig createFromParcel(Parcel source) {
            return new LotteryActivityConfig(source);
        }

        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public String getFooterExplainDesc() {
        return footerExplainDesc;
    }

    public int getFinishValue() {
        return finishValue;
    }
}
