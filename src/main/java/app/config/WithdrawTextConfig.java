/*
 * Maps a flat JSON object of withdrawal-screen texts, a rules link and an internal splash ad
 * setting onto public fields through fromJson. Each snake_case key fills the matching camelCase
 * field, and the four "not enough" groups share a title, subtitle, text and button layout. Empty
 * input returns null, but malformed JSON still returns an object holding the field defaults.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawTextConfig {

    /**
     * Read as a plain string, with no check that it is a valid URL.
     */
    public String withdrawRulesUrl;
    public boolean internalSplashAdSwitch;
    public int internalSplashAdInterval = 60;
    public String withdrawTransferTips;
    public String withdrawGoneMsg;
    public String withdrawSignInMsg;
    public String currentLevelText;
    public String targetLevelText;
    public String goPlayGameText;

    /**
     * Each "not enough" group supplies the title, subtitle, body and button text for the unmet
     * condition named by its prefix: level, balance, sign-in or activity.
     */
    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;

    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;

    public String signInNotEnoughTitle;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughBtn;

    public String cashRewardCarouselText;
    public String cashRewardTips;

    public String currentActiveText;
    public String targetActiveText;

    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;

    public String withdrawAppWidgetScene;

    /**
     * Only the JSONObject constructor can throw here; every opt call returns a default instead, so
     * once parsing succeeds all fields are assigned, with absent string keys becoming empty
     * strings.
     */
    public static WithdrawTextConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WithdrawTextConfig result = new WithdrawTextConfig();
        try {
            JSONObject jsonObj = new JSONObject(json);
            result.withdrawRulesUrl = jsonObj.optString("withdraw_rules_url");
            // Only the integer 1 enables the switch; 0, 2 or an absent key leave it false.
            result.internalSplashAdSwitch = jsonObj.optInt("internal_splash_ad_switch") == 1;
            // This overwrites the default of 60 even when the key is absent:
            // {"withdraw_rules_url":"x"} yields an interval of 0, since optInt returns 0 for a
            // missing key.
            result.internalSplashAdInterval = jsonObj.optInt("internal_splash_ad_interval");
            result.withdrawTransferTips = jsonObj.optString("withdraw_transfer_tips");
            result.withdrawGoneMsg = jsonObj.optString("withdraw_gone_msg");
            result.withdrawSignInMsg = jsonObj.optString("withdraw_sign_in_msg");
            result.currentLevelText = jsonObj.optString("current_level_text");
            result.targetLevelText = jsonObj.optString("target_level_text");
            result.goPlayGameText = jsonObj.optString("go_play_game_text");
            result.levelNotEnoughTitle = jsonObj.optString("level_not_enough_title");
            result.levelNotEnoughSubTitle = jsonObj.optString("level_not_enough_sub_title");
            result.levelNotEnoughText = jsonObj.optString("level_not_enough_text");
            result.levelNotEnoughBtn = jsonObj.optString("level_not_enough_btn");
            result.balanceNotEnoughTitle = jsonObj.optString("balance_not_enough_title");
            result.balanceNotEnoughSubTitle = jsonObj.optString("balance_not_enough_sub_title");
            result.balanceNotEnoughText = jsonObj.optString("balance_not_enough_text");
            result.balanceNotEnoughBtn = jsonObj.optString("balance_not_enough_btn");
            result.signInNotEnoughTitle =  jsonObj.optString("sign_in_not_enough_title");
            result.signInNotEnoughSubTitle =  jsonObj.optString("sign_in_not_enough_sub_title");
            result.signInNotEnoughText =  jsonObj.optString("sign_in_not_enough_text");
            result.signInNotEnoughBtn =  jsonObj.optString("sign_in_not_enough_btn");
            result.cashRewardCarouselText = jsonObj.optString("cash_reward_carousel_text");
            result.cashRewardTips = jsonObj.optString("cash_reward_tips");
            result.currentActiveText = jsonObj.optString("current_active_text");
            result.targetActiveText = jsonObj.optString("target_active_text");
            result.activeNotEnoughTitle = jsonObj.optString("active_not_enough_title");
            result.activeNotEnoughSubTitle = jsonObj.optString("active_not_enough_sub_title");
            result.activeNotEnoughText = jsonObj.optString("active_not_enough_text");
            result.activeNotEnoughBtn = jsonObj.optString("active_not_enough_btn");
            result.withdrawAppWidgetScene = jsonObj.optString("withdraw_app_widget_scene");
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        return result;
    }
}
