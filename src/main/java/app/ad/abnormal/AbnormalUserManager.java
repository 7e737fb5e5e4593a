/*
 * Decides whether the current user counts as abnormal for ads, using a singleton that shares an
 * outright flag and a list of threshold rules. parseConfig sets both from JSON; recordShow and
 * recordClick each add one to a counter stored through DaySpUtils; isAbnormal compares those
 * counters against the rules. Until parseConfig has run, rules is null and isAbnormal returns
 * false.
 */
package app.ad.abnormal;

import android.text.TextUtils;

import com.to.base.common.DaySpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常用户管理类
 */
public class AbnormalUserManager {

    /**
     * 获取单例
     */
    public static AbnormalUserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 单例容器
     */
    static final class InstanceHolder {
        static final AbnormalUserManager INSTANCE = new AbnormalUserManager();
    }

    /**
     * 异常规则 是否为异常用户
     */
    private boolean abnormalUser = false;

    /**
     * 异常规则 规则列表
     */
    private List<AbnormalRule> rules;

    /**
     * 私有构造
     */
    private AbnormalUserManager() {
    }

    /**
     * 解析配置
     *
     * @param json Json 字符串
     */
    public void parseConfig(String json) {

        // Null or empty input returns early and leaves the previous flag and rules in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The list is built locally and assigned only at the end. If the JSON cannot be parsed,
        // rules becomes an empty list and the flag keeps its earlier value.
        List<AbnormalRule> ruleList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            abnormalUser = jsonObject.optBoolean("abnormalUser");
            JSONArray jsonArray = jsonObject.optJSONArray("ruleList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Array entries that are not objects come back from optJSONObject as null, so
                    // fromJson returns null and the entry is skipped.
                    AbnormalRule rule = AbnormalRule.fromJson(jsonArray.optJSONObject(i));
                    if (rule != null) {
                        ruleList.add(rule);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rules = ruleList;
    }

    /**
     * 记录广告展示事件
     */
    public void recordShow() {
        // This key is the same one isAbnormal reads for show rules.
        int showCount = DaySpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
        showCount++;
        DaySpUtils.put("sp_key_ad_abnormal_show_count", showCount);
    }

    /**
     * 是否异常用户
     *
     * @return 是否异常用户
     */
    public boolean isAbnormal() {
        // The configured flag wins over every rule.
        if (abnormalUser) {
            return true;
        }
        if (rules != null && !rules.isEmpty()) {
            for (AbnormalRule rule : rules) {
                // Rules are checked in list order and the first one met returns true. A type other
                // than show or click is ignored.
                if (AbnormalRule.TYPE_SHOW.equals(rule.getType())) {
                    int threshold = rule.getThreshold();
                    // A threshold of zero or below disables the rule; a missing ruleValue yields 0
                    // through optInt. Example: threshold 3 with a stored count of 3 returns true.
                    if (threshold <= 0) {
                        continue;
                    }
                    int sp = DaySpUtils.getInt("sp_key_ad_abnormal_show_count", 0);
                    if (sp >= threshold) {
                        return true;
                    }
                } else if (AbnormalRule.TYPE_CLICK.equals(rule.getType())) {
                    int threshold = rule.getThreshold();
                    if (threshold <= 0) {
                        continue;
                    }
                    int sp = DaySpUtils.getInt("sp_key_ad_abnormal_click_count", 0);
                    if (sp >= threshold) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 记录广告点击事件
     */
    public void recordClick() {
        // This key is the same one isAbnormal reads for click rules.
        int clickCount = DaySpUtils.getInt("sp_key_ad_abnormal_click_count", 0);
        clickCount++;
        DaySpUtils.put("sp_key_ad_abnormal_click_count", clickCount);
    }
}
