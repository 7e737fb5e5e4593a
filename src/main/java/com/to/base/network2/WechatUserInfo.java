/*
 * Holds a user's app ids, profile fields, timestamps and a nested UserInfo, and converts them to
 * and from a JSON string. fromJson fills a new object through the setters and hands the nested
 * payUserRedpacketInfoBo text to UserInfo.fromJson. toJson writes the same keys that fromJson
 * reads. The seven-argument constructor fills only the id and profile fields and leaves the dates
 * and the nested UserInfo null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

//用户信息
public class WechatUserInfo {
    private String appId;         //应用id
    private String appUserId;            //业务系统用户id
    private String sysUserId;            //系统用户id
    private String wechatHeadImgurl;      //微信用户头像
    private String wechatNickname;           //微信昵称
    private String wechatOpenId;             //微信openId
    private String wechatUnionId;            //微信unionId
    private String createdDate;              //创建时间
    private String updatedDate;              //更新时间
    /**
     * Nested user record, which toJson and fromJson carry under the payUserRedpacketInfoBo key.
     */
    private UserInfo payUserRedpacketInfoBo;

    /**
     * Used by fromJson, which then sets every field. An object created directly with this
     * constructor keeps all fields null.
     */
    public WechatUserInfo() {
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so unset fields are left out
     * of the output rather than written as null. The nested UserInfo is stored as whatever its
     * toJson returns. A JSONException prints its trace and the method returns null.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("appUserId", appUserId);
            jsonObject.put("sysUserId", sysUserId);
            jsonObject.put("wechatHeadImgurl", wechatHeadImgurl);
            jsonObject.put("wechatNickname", wechatNickname);
            jsonObject.put("wechatOpenId", wechatOpenId);
            jsonObject.put("wechatUnionId", wechatUnionId);
            jsonObject.put("createdDate", createdDate);
            jsonObject.put("updatedDate", updatedDate);
            jsonObject.put("payUserRedpacketInfoBo", payUserRedpacketInfoBo == null ? null : payUserRedpacketInfoBo.toJson());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }
    public UserInfo getPayUserRedpacketInfoBo() {
        return payUserRedpacketInfoBo;
    }
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Leaves createdDate, updatedDate and payUserRedpacketInfoBo null, so toJson omits those keys
     * for an object built this way.
     */
    public WechatUserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }
    /**
     * Null or empty input and text that is not a JSON object give null. Missing keys become empty
     * strings, so a parsed object's getters return "" where a constructed one returns null.
     */
    public static WechatUserInfo fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            WechatUserInfo task = new WechatUserInfo();
            JSONObject jsonObject = new JSONObject(jsonStr);
            task.setAppId(jsonObject.optString("appId"));
            task.setAppUserId(jsonObject.optString("appUserId"));
            task.setSysUserId(jsonObject.optString("sysUserId"));
            task.setWechatHeadImgurl(jsonObject.optString("wechatHeadImgurl"));
            task.setWechatNickname(jsonObject.optString("wechatNickname"));
            task.setWechatOpenId(jsonObject.optString("wechatOpenId"));
            task.setWechatUnionId(jsonObject.optString("wechatUnionId"));
            task.setCreatedDate(jsonObject.optString("createdDate"));
            task.setUpdatedDate(jsonObject.optString("updatedDate"));
            // optString hands over the nested value as text, whether it is stored as a string or
            // as an object, and an absent key passes an empty string. What UserInfo.fromJson
            // returns for that text decides whether the field ends up null.
            task.setPayUserRedpacketInfoBo(UserInfo.fromJson(jsonObject.optString("payUserRedpacketInfoBo")));
            return task;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPayUserRedpacketInfoBo(UserInfo payUserRedpacketInfoBo) {
        this.payUserRedpacketInfoBo = payUserRedpacketInfoBo;
    }
}
