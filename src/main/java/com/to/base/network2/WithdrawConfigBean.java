/*
 * Describes one withdrawal option: ad settings, gold and income amounts, type and new-user flags,
 * remaining counts, task conditions and per-user apply limits. fromJson copies each value from a
 * parsed JSONObject, through setters for some fields and by direct assignment for the rest, with
 * the same effect. The bean implements Serializable and holds only String and int fields, so Java
 * serialization stores it without custom code. Named int constants give the codes for apply
 * limits, task conditions and a set of type values.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawConfigBean implements Serializable {
    //广告 id
    private String adId;
    //广告图
    private String adIcon;
    //看广告顺序
    private int adIsWatchFirst;
    //appId
    private String appId;
    //提现所需总金币
    private String gold;
    //老用户状态下的提现描述
    private String goneMessage;
    //app提现配置id
    private String id;
    //提现类型名称
    private String typeName;
    //提现类型对应值（提现到账的额度金额数值）
    private int typeValue;
    //新用户标识
    private int isNewUser;
    //剩余可提现金额
    private String income;
    //提现总额度金额值
    private int applyCount;
    //剩余可提现额度个数
    private int leftCount;
    /**
     * Filled from "withdrawDay"; a missing key gives 0.
     */
    private int withdrawDay;
    /**
     * Filled from the JSON key "grade", not "userLevel".
     */
    private int userLevel;
    //任务条件类型 0：无 ，1：指定用户等级 ， 2：活动日活
    private int conditionType;
    //指定活动日活
    private int ctActiveDay;
    //指定活动事件名称
    private String ctEventName;
    //指定活动目标值
    private int ctFinishValue;
    //左上角角标
    private String cornerUrl;
    //用户申请提现会被限制时间长短（天或周存活周期）
    private int userApplyDay;
    //用户申请提现限制类型，取值见 APPLY_TYPE_NONE / APPLY_TYPE_DAY / APPLY_TYPE_ALL
    private int userApplyType;
    //用户申请提现会被限制时总次数
    private int userApplyCount;
    //用户申请提现会被限制后的剩余次数
    private int userApplyRestCount;
    //登录天
    private int loginDay;
    //提现订单状态
    private int orderStatus;
    //提现订单状态名称
    private String orderStatusName;
    //老用户无法提现时的描述信息
    private String goneResetMessage;


    /**
     * Only a null argument returns null; there is no parse step and so no exception path. Missing
     * keys yield 0 for int fields and "" for string fields. gold, income and id stay text as sent,
     * so a numeric gold of 1000 becomes "1000".
     */
    public static WithdrawConfigBean fromJson(JSONObject object) {
        if (object == null) {
            return null;
        } else {
            WithdrawConfigBean bean = new WithdrawConfigBean();
            bean.setAdIcon(object.optString("adIcon"));
            bean.setAdId(object.optString("adId"));
            bean.setAdIsWatchFirst(object.optInt("adIsWatchFirst"));
            bean.setAppId(object.optString("appId"));
            bean.setApplyCount(object.optInt("applyCount"));
            bean.setGold(object.optString("gold"));
            bean.setGoneMessage(object.optString("goneMessage"));
            bean.setId(object.optString("id"));
            bean.setIncome(object.optString("income"));
            bean.setIsNewUser(object.optInt("isNewUser"));
            bean.setTypeName(object.optString("typeName"));
            bean.setTypeValue(object.optInt("typeValue"));
            bean.setLeftCount(object.optInt("leftCount"));
            bean.setWithdrawDay(object.optInt("withdrawDay"));
            // The key "grade" lands in userLevel.
            bean.setUserLevel(object.optInt("grade"));
            bean.loginDay = object.optInt("loginDay");
            bean.orderStatus = object.optInt("orderStatus");
            bean.orderStatusName = object.optString("orderStatusName");
            bean.goneResetMessage = object.optString("goneResetMessage");

            // The condition fields are stored independently; nothing here checks that the ct
            // values agree with conditionType.
            bean.conditionType = object.optInt("conditionType");
            bean.ctActiveDay = object.optInt("ctActiveDay");
            bean.ctEventName = object.optString("ctEventName");
            bean.ctFinishValue = object.optInt("ctFinishValue");
            bean.cornerUrl = object.optString("cornerUrl");

            // All four apply-limit values are copied as given, with 0 for any missing key. Nothing
            // relates userApplyRestCount to userApplyCount.
            bean.userApplyType = object.optInt("userApplyType");
            bean.userApplyDay = object.optInt("userApplyDay");
            bean.userApplyCount = object.optInt("userApplyCount");
            bean.userApplyRestCount = object.optInt("userApplyRestCount");

            return bean;
        }
    }


    public String getAdIcon() {
        return adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }


    public int getApplyCount() {
        return applyCount;
    }

    public int getConditionType() {
        return conditionType;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public String getGold() {
        return gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }


    public int getLeftCount() {
        return leftCount;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getUserApplyCount() {
        return userApplyCount;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    /**
     * True for 1 and 2, which are APPLY_TYPE_DAY and APPLY_TYPE_ALL. A 0, a missing key or any
     * other code such as 3 gives false.
     */
    public boolean isUserApplyTypeLimit() {
        return userApplyType == 1 || userApplyType == 2;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }


    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }


    /**
     * Codes for userApplyType; isUserApplyTypeLimit treats the last two as limits.
     */
    public static final int APPLY_TYPE_NONE = 0;
    public static final int APPLY_TYPE_DAY = 1;
    public static final int APPLY_TYPE_ALL = 2;

    /**
     * Type codes 1 to 6 as plain ints. They share numbers with the other constant groups, so a
     * value only has meaning next to the field it came from.
     */
    public static final int TYPE_COINS = 1;
    public static final int TYPE_CASH = 2;
    public static final int TYPE_CHECK_IN = 3;
    public static final int TYPE_RED_PACKET = 4;

    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    //	0：无 ，1：指定用户等级，2：指定活动日活
    public static final int CONDITION_TYPE_NONE = 0;
    /**
     * Match the conditionType values. CONDITION_TYPE_NONE is 0, which is also the value a missing
     * key yields.
     */
    public static final int CONDITION_TYPE_LEVEL = 1;
    public static final int CONDITION_TYPE_ACTIVE = 2;


    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }


}
