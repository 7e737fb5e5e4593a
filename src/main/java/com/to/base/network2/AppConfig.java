/*
 * Turns a JSON string of application settings into an AppConfig through the static fromJson. It
 * fills the top-level strings via setters and reads the nested "jsonParam" object directly into
 * the notice, agreement and permission fields. Those nested fields have no setters, so fromJson is
 * the only code here that fills them. Each on/off flag is true only when its integer key equals 1.
 * A null return means the input was empty or not a valid JSON object.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置信息
 */
public class AppConfig {

    /**
     * 应用id
     */
    private String appId;

    /**
     * 公司地址
     */
    private String contactAddress;
    /**
     * 公司电话
     */
    private String contactTel;
    /**
     * 公司联系人
     */
    private String contactName;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 公司名字
     */
    private String companyName;

    /**
     * Filled by fromJson from the top-level "wxAppId" key, which becomes "" when the key is
     * absent.
     */
    private String wxAppId;

    /**
     * Filled from the top-level "wxAppKey" key; the setter below stores its argument here even
     * though its parameter is named differently.
     */
    private String wxAppKey;

    /**
     * Stays -1 unless fromJson finds "agreementCfg" holding an "agreementSw" value, because the
     * optInt fallback there is also -1. This lets callers tell an unconfigured switch from a 0
     * that was actually sent.
     */
    private int agreementSwitch = -1;
    /**
     * These three strings are set only from "agreementCfg". They stay null when that object is
     * absent, but become "" when the object exists and a key is missing, because optString returns
     * an empty string for missing keys.
     */
    private String agreementIntro;
    private String privacyAgreementUrl;
    private String serviceAgreementUrl;

    /**
     * 服务全局开关
     */
    private boolean noticeEnabled;
    /**
     * 服务全局停用提示
     */
    private String noticeText;

    /**
     * 权限顶部提示开关
     */
    private boolean permissionTopTipsEnabled;

    /**
     * 定位权限开关
     */
    private boolean locationEnabled;

    /**
     * True only when "permissionCfg" holds "multiRequest" equal to 1; any other number, a missing
     * key or a missing block leaves it false.
     */
    private boolean multiRequest;

    public boolean isMultiRequest() {
        return multiRequest;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public String getWxAppKey() {
        return wxAppKey;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getContactName() {
        return contactName;
    }

    public String getProductName() {
        return productName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppKey(String wxMiniAppKey) {
        this.wxAppKey = wxMiniAppKey;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAgreementIntro() {
        return agreementIntro;
    }

    public int getAgreementSwitch() {
        return agreementSwitch;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    public boolean isPermissionTopTipsEnabled() {
        return permissionTopTipsEnabled;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Returns null for a null or empty string and for text that is not a JSON object. Missing
     * top-level keys give "" from optString rather than null, so getters such as getAppId return
     * empty strings for absent values.
     */
    public static AppConfig fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            AppConfig config = new AppConfig();
            JSONObject json = new JSONObject(jsonStr);
            config.setAppId(json.optString("appId"));
            config.setCompanyName(json.optString("companyName"));
            config.setContactAddress(json.optString("contactAddress"));
            config.setContactName(json.optString("contactName"));
            config.setContactTel(json.optString("contactTel"));
            config.setProductName(json.optString("productName"));
            config.setWxAppId(json.optString("wxAppId"));
            config.setWxAppKey(json.optString("wxAppKey"));

            // Without "jsonParam", every flag stays false, agreementSwitch stays -1, and the
            // notice and agreement strings stay null.
            JSONObject jsonParam = json.optJSONObject("jsonParam");
            if (jsonParam != null) {

                JSONObject serviceNotice = jsonParam.optJSONObject("serviceSuspensionNotice");
                if (serviceNotice != null) {
                    // optInt gives 0 for a missing key, so noticeSw must be exactly 1 to enable
                    // the notice; for example, both 2 and 0 disable it.
                    int noticeSw = serviceNotice.optInt("noticeSw");
                    config.noticeEnabled = noticeSw == 1;
                    config.noticeText = serviceNotice.optString("noticeText");
                }

                JSONObject agreementCfg = jsonParam.optJSONObject("agreementCfg");
                if (agreementCfg != null) {
                    config.agreementSwitch = agreementCfg.optInt("agreementSw", -1);
                    config.agreementIntro = agreementCfg.optString("agreementIntro");
                    config.privacyAgreementUrl = agreementCfg.optString("privacyAgreementUrl");
                    config.serviceAgreementUrl = agreementCfg.optString("serviceAgreementUrl");
                }

                JSONObject permissionCfg = jsonParam.optJSONObject("permissionCfg");
                if (permissionCfg != null) {
                    int locationSw = permissionCfg.optInt("locationSw");
                    config.locationEnabled = locationSw == 1;

                    // Each permission flag is read on its own, so a block holding only
                    // "locationSw": 1 enables location and leaves the other two false.
                    int multiRequest = permissionCfg.optInt("multiRequest");
                    config.multiRequest = multiRequest == 1;

                    int perTipSw = permissionCfg.optInt("permissionTopTipsSw");
                    config.permissionTopTipsEnabled = perTipSw == 1;
                }
            }

            return config;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
