package app.ad.abnormal;

import org.json.JSONObject;

/**
 * 异常规则实体类
 */
public class AbnormalRule {

    /**
     * 规则类型：点击量
     */
    public static final String TYPE_CLICK = "click";

    /**
     * 规则类型：展示量
     */
    public static final String TYPE_SHOW = "show";

    /**
     * 规则类型
     * click-点击量 show-展示量
     */
    private String type;

    /**
     * 阈值
     */
    private int threshold;

    /**
     * 获取规则类型
     *
     * @return 规则类型
     */
    public String getType() {
        return type;
    }

    /**
     * 获取阈值
     *
     * @return 阈值
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * JSON 构造
     *
     * @param jsonObject Json
     * @return 规则实体
     */
    public static AbnormalRule fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            AbnormalRule rule = new AbnormalRule();
            // AbnormalUserManager compares this with TYPE_CLICK and TYPE_SHOW and ignores the rule
            // for any other value.
            rule.type = jsonObject.optString("ruleField");
            // A missing or non-numeric ruleValue gives 0, which AbnormalUserManager treats as a
            // disabled rule.
            rule.threshold = jsonObject.optInt("ruleValue");
            return rule;
        }

        // Null input yields null, and callers skip it.
        return null;
    }
}
