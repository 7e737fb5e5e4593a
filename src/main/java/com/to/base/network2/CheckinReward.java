/*
 * Holds one check-in day's reward as read from a JSON object: its activity, day number, whether it
 * is checked, and the prize configuration it refers to, both by id and as a nested object.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class CheckinReward {

    private String name;
    private int id;
    private int activityId;
    private int day;
    private boolean checked;

    /**
     * 奖励配置id
     */
    private int prizeConfigId;

    /**
     * Filled only from the nested "drawPrizeConfig" object. prizeConfigId comes from a separate
     * integer key, and nothing here checks that the two agree.
     */
    private LotteryPrizeConfigBean drawPrizeConfig;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getPrizeConfigId() {
        return prizeConfigId;
    }

    public int getId() {
        return id;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getDay() {
        return day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrizeConfigId(int prizeConfigId) {
        this.prizeConfigId = prizeConfigId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public LotteryPrizeConfigBean getDrawPrizeConfig() {
        return drawPrizeConfig;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDrawPrizeConfig(LotteryPrizeConfigBean drawPrizeConfig) {
        this.drawPrizeConfig = drawPrizeConfig;
    }

    /**
     * Returns null for a null object. Otherwise it always returns a reward, with missing numeric
     * keys as 0, a missing "isChecked" as false and a missing name as "".
     */
    public static CheckinReward fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckinReward checkinReward = new CheckinReward();
        checkinReward.setActivityId(json.optInt("activityId"));
        checkinReward.setDay(json.optInt("day"));
        checkinReward.setId(json.optInt("id"));
        // The JSON key is "isChecked" while the field is checked; a missing key reads as false.
        checkinReward.setChecked(json.optBoolean("isChecked"));
        checkinReward.setName(json.optString("name"));
        checkinReward.setPrizeConfigId(json.optInt("prizeConfigId"));
        // optJSONObject yields null when "drawPrizeConfig" is absent or is not an object, and that
        // null is passed straight to LotteryPrizeConfigBean.fromJson.
        checkinReward.setDrawPrizeConfig(LotteryPrizeConfigBean.fromJson(json.optJSONObject("drawPrizeConfig")));
        return checkinReward;
    }
}
