/*
 * Holds a user's balances, red packet and check-in counters, and converts them to and from a JSON
 * string. fromJson and toJson use the same key names, including the spellings
 * "continuousChekcinDays" and "isTodayChekcin", so stored text can be read back. The two are not
 * exact inverses: toJson does not write currentRedPacketSeq, and null strings are dropped on
 * write. Several int fields come from keys beginning with "is" and hold the raw number rather than
 * a boolean.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    /**
     * These ids are kept as the strings given; fromJson stores "" for any that are missing.
     */
    private String appId;
    private String appUserId;
    private String sysUserId;
    /**
     * 用户当前剩余金币
     */
    private String leftGold;
    /**
     * 用户当前剩余红包
     */
    private String leftRedpacket;

    /**
     * 当前领取的红包序号
     */
    private int currentRedPacketSeq;
    /**
     * 是否是新用户（新注册用户）
     */
    private int newUserRedPacket;
    /**
     * 当前红包
     */
    private String currentRedPacket;
    /**
     * 连续签到天数
     */
    private int continuousCheckinDays;
    /**
     * 总共签到天数
     */
    private int totalCheckinDays;
    /**
     * 是否今天是否已签到
     */
    private int todayCheckin;
    /**
     * 是否是新用户（提现次数设置）
     */
    private int newUserWithdraw;

    /**
     * Has no setter and is filled only by fromJson through optDouble, so a missing or non-numeric
     * "leftCost" gives NaN rather than 0.
     */
    private double leftCost;

    /**
     * 新用户剩余现金
     */
    private String newLeftRedPacket;
    /**
     * 新用户累计现金余额
     */
    private String newSumRedPacket;

    private int totalLoginDays;//用户累计登录天数
    public int getTotalCheckinDays() {
        return totalCheckinDays;
    }

    public String getLeftRedpacket() {
        return leftRedpacket;
    }

    public String getNewSumRedPacket() {
        return newSumRedPacket;
    }

    public void setLeftRedpacket(String leftRedpacket) {
        this.leftRedpacket = leftRedpacket;
    }

    public String getCurrentRedPacket() {
        return currentRedPacket;
    }

    public void setTodayCheckin(int todayCheckin) {
        this.todayCheckin = todayCheckin;
    }

    public int getNewUserWithdraw() {
        return newUserWithdraw;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public int getNewUserRedPacket() {
        return newUserRedPacket;
    }

    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }

    public double getLeftCost() {
        return leftCost;
    }

    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }

    public void setNewUserWithdraw(int newUserWithdraw) {
        this.newUserWithdraw = newUserWithdraw;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public String getNewLeftRedPacket() {
        return newLeftRedPacket;
    }

    public int getTodayCheckin() {
        return todayCheckin;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContinuousCheckinDays(int continuousCheckinDays) {
        this.continuousCheckinDays = continuousCheckinDays;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    /**
     * Returns null if any put throws. A NaN leftCost is left out, so it reads back as NaN after
     * fromJson.
     */
    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("appId", appId);
            object.put("appUserId", appUserId);
            object.put("sysUserId", sysUserId);
            object.put("leftRedpacket", leftRedpacket);
            object.put("leftGold", leftGold);
            // The key carries an "is" prefix, but the value is the int field itself; fromJson
            // reads the same key back with optInt.
            object.put("isNewUserRedPacket", newUserRedPacket);
            object.put("currentRedpacket", currentRedPacket);
            // These misspelled keys must stay identical to the ones in fromJson, or the values
            // read back as 0.
            object.put("continuousChekcinDays", continuousCheckinDays);
            object.put("isTodayChekcin", todayCheckin);
            object.put("isNewUserWithdraw", newUserWithdraw);
            object.put("totalCheckinDays", totalCheckinDays);
            // JSONObject.put throws JSONException for NaN, so without this check all of toJson
            // would return null.
            if (!Double.isNaN(leftCost)) {
                object.put("leftCost", leftCost);
            }
            object.put("newLeftRedpacket", newLeftRedPacket);
            object.put("newSumRedpacket", newSumRedPacket);
            object.put("totalLoginDays", totalLoginDays);
            // put removes the key when a String field is null, so fromJson later reads that field
            // as "". Because currentRedPacketSeq is never written, it reads back as 0.
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getTotalLoginDays() {
        return totalLoginDays;
    }

    public String getLeftGold() {
        return leftGold;
    }

    public void setNewUserRedPacket(int newUserRedPacket) {
        this.newUserRedPacket = newUserRedPacket;
    }

    public void setCurrentRedPacket(String currentRedPacket) {
        this.currentRedPacket = currentRedPacket;
    }

    public int getContinuousCheckinDays() {
        return continuousCheckinDays;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    /**
     * Returns null for empty input or for text that is not a JSON object; missing string keys
     * become "" and missing int keys 0.
     */
    public static UserInfo fromJson(String userJson) {
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }

        try {
            UserInfo userInfo = new UserInfo();
            JSONObject jsonObject = new JSONObject(userJson);
            userInfo.setAppId(jsonObject.optString("appId"));
            userInfo.setAppUserId(jsonObject.optString("appUserId"));
            userInfo.setLeftRedpacket(jsonObject.optString("leftRedpacket"));
            userInfo.setLeftGold(jsonObject.optString("leftGold"));
            userInfo.setSysUserId(jsonObject.optString("sysUserId"));
            userInfo.setNewUserRedPacket(jsonObject.optInt("isNewUserRedPacket"));
            userInfo.setCurrentRedPacket(jsonObject.optString("currentRedpacket"));
            userInfo.setContinuousCheckinDays(jsonObject.optInt("continuousChekcinDays"));
            userInfo.setTodayCheckin(jsonObject.optInt("isTodayChekcin"));
            userInfo.setNewUserWithdraw(jsonObject.optInt("isNewUserWithdraw"));
            userInfo.setTotalCheckinDays(jsonObject.optInt("totalCheckinDays"));
            // Read here but absent from toJson output, so parsing a string produced by toJson sets
            // this to 0.
            userInfo.setCurrentRedPacketSeq(jsonObject.optInt("currentRedPacketSeq"));
            // These last four fields have no setters and are assigned directly; they are written
            // back under the same keys in toJson.
            userInfo.leftCost = jsonObject.optDouble("leftCost");
            userInfo.newLeftRedPacket = jsonObject.optString("newLeftRedpacket");
            userInfo.newSumRedPacket = jsonObject.optString("newSumRedpacket");
            userInfo.totalLoginDays = jsonObject.optInt("totalLoginDays");

            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
