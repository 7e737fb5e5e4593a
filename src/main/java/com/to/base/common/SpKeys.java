/*
 * Declares string constants only. As interface fields they are implicitly public, static and
 * final. Because they are compile-time constants, their text is copied into each class that reads
 * them, so a changed value takes effect in such a class only after it is rebuilt. Most values
 * start with "sp_key_" or "sp_name_", while a few use neither prefix or are written in upper case.
 * The exact text of each value is what callers use.
 */
package com.to.base.common;

public interface SpKeys {
    /**
     * The values in this block follow the lowercase "sp_key_" pattern, and they are matched as
     * exact text, so editing any value changes the string every caller uses.
     */
    String APP_USER_ID = "sp_key_app_user_id";
    String LAST_RED_PACKET_TIME = "sp_key_last_red_packet_time";
    String USER_INFO = "sp_key_user_info";
    String CURRENT_WIDGET_SCENE = "sp_key_current_widget_scene";

    String FIRST_INIT_TIME = "sp_key_first_init_time";

    /**
     * TOSDK_SP_NAME, SDK_SP_NAME, TOSDK_AD_CONFIG_SP_NAME and TO_SDK_AD_CONFIG_SP_NAME have
     * similar names but four different values, so one cannot stand in for another.
     */
    String TOSDK_SP_NAME = "sp_name_tosdk";
    String JSON_PARAM = "sp_key_json_param";

    String TO_AD_MEDIAL = "sp_key_to_ad_medial";
    String TO_AD_CHANNEL = "sp_key_to_ad_channel";
    String TO_CHANNEL = "sp_key_to_channel";
    String TO_UNION_SITE = "sp_key_to_union_site";


    String TO_IS_MATCHED = "sp_key_to_is_matched";

    /**
     * Unlike its neighbours, this value and the next end in an underscore, so text joined onto
     * either yields one distinct string per suffix.
     */
    String AD_ORDER_FOR = "sp_key_ad_order_for_";
    String EXTERNAL_POPUP_COUNT_FOR = "sp_key_external_popup_count_for_";
    String WIDGET_HAS_SPLASH_SHOWED = "sp_key_widget_has_splash_showed";
    String REWARD_VIDEO_HOOK = "sp_key_reward_video_hook";
    String REWARD_VIDEO_HOOK_COUNT = "sp_key_reward_video_hook_count";
    String IS_APP_STATEMENT_AGREED = "sp_key_is_app_statement_agreed";
    String HAS_CHECK_SHOW_APP_STATEMENT = "sp_key_has_check_show_app_statement";
    String IS_FIRST_ENTER_APP = "sp_key_is_first_enter_app";
    String HAS_START_APP = "sp_key_has_start_app";
    String PROCESS_UPLOAD_INTERVAL_MINUTES = "sp_key_process_upload_interval_minutes";
    String APPS_NODE_CONFIG = "sp_key_apps_node_config";
    String APPS_AD_CONFIG = "sp_key_apps_ad_config";
    String AD_ABNORMAL_SHOW_COUNT = "sp_key_ad_abnormal_show_count";
    String AD_ABNORMAL_CLICK_COUNT = "sp_key_ad_abnormal_click_count";
    String APP_LIST_HAS_COLLECTED = "sp_key_app_list_has_collected";
    String EVENT_ACTIVE_APP = "sp_key_event_active_app";
    String EVENT_PURCHASE = "sp_key_event_purchase";
    String ACTION_SP_NAME = "sp_name_action";
    /**
     * Unlike the other names ending in SP_NAME, this value starts with "to_sdk_sp_name_" rather
     * than "sp_name_".
     */
    String TO_SDK_AD_CONFIG_SP_NAME = "to_sdk_sp_name_ad_config";
    String COMMON_SP_NAME = "sp_name_common";
    String EXTERNAL_AD_SP_NAME = "sp_name_external_ad";
    String DEBUG_SP_NAME = "sp_name_debug";
    String DEBUG_LOG_TYPE = "sp_key_debug_log_type";
    String DEBUG_CHANNEL = "sp_key_debug_channel";
    String LOGCAT_DATES = "sp_key_logcat_dates";
    String DEBUG_SERVER_TYPE = "sp_key_debug_server_type";
    String SDK_SP_NAME = "sp_name_sdk";
    String TOSDK_AD_CONFIG_SP_NAME = "sp_name_tosdk_ad_config";
    String WITHDRAW_SP_NAME = "sp_name_withdraw";

    String AD_CHANCE = "sp_key_ad_chance";

    String CONFIG_NATIVE_AD = "sp_key_config_native_ad";
    String CONFIG_ADVERTISER_INFO_CAPTURE = "sp_key_config_advertiser_info_capture";
    /**
     * This value is written in upper case, and string comparison is case-sensitive, so it differs
     * from an all-lowercase spelling of the same words.
     */
    String CONFIG_FLOW_INFO_SWITCH = "SP_KEY_CONFIG_FLOW_INFO_SWITCH";

    String APP_STATEMENT_CONFIG = "sp_key_app_statement_config";
    String FUNC_GUIDE_CFG = "sp_key_func_guide_cfg";

    /**
     * 双开相关
     */
    String DOUBLE_SPLASH_CFG = "sp_key_double_splash_cfg";
    String DOUBLE_SPLASH_SHOW_TIMES = "sp_key_double_splash_show_times";
    String SWITCH_DOUBLE_SPLASH = "sp_key_switch_double_splash";
    String HAS_WIDGET_ADDED = "sp_key_has_widget_added";

    /**
     * app是否在清理应用的功能时显示本应用
     */
    String IS_SHOW_CLEAN_FUNCTIONS = "sp_key_is_show_clean_functions";
    String IS_WIFI_SHOW_CLEAN_FUNCTIONS = "sp_key_is_wifi_show_clean_functions";

    /**
     * spleshAd 请求超时
     */
    String SPLASH_TIMEOUT_MILLIS = "sp_key_splash_timeout_millis";

    String NEXT_DAY_STAY = "sp_key_next_day_stay";

    /**
     * This value is upper case like CONFIG_FLOW_INFO_SWITCH and BAI_DU_FEEDS_UUID, and the case is
     * part of the value.
     */
    String LOCKER_FEEDS_INTERVAL = "SP_KEY_LOCKER_FEEDS_INTERVAL";

    String BAI_DU_FEEDS_UUID = "SP_KEY_BAI_DU_FEEDS_UUID";

    String DOWNLOAD_SPEED_TEST_URL = "sp_key_download_speed_test_url";

    String CFG_INTERSTITIAL_AD = "sp_key_cfg_interstitial_ad";

    String LOCKER_FEEDS_SHOW_TIME = "sp_key_locker_feeds_show_time";
    String UNLOCK_NEWS_CFG = "sp_key_unlock_news_cfg";
    String NEWS_NATIVE_AD_CFG = "sp_key_news_native_ad_cfg";
    String SWITCH_NEWS_FEEDS_TAB = "sp_key_switch_news_feeds_tab";
    String SWITCH_CALENDAR_TAB = "sp_key_switch_calendar_tab";
    String SWITCH_MINE_TAB = "sp_key_switch_mine_tab";
    String SWITCH_SHORT_VIDEO_TAB = "sp_key_switch_short_video_tab";

    String EXIT_AD_CFG = "sp_key_exit_ad_cfg";

    String SWITCH_TRY_DIALOG = "sp_key_switch_try_dialog";
    String WIFI_DETAIL_PAGE_AD_SWITCH = "sp_key_wifi_detail_page_ad_switch";
    String NEW_EXTERNAL_AD_CONFIG = "sp_key_new_external_ad_config";
    /**
     * Unlike its neighbours, this value has no "sp_key_" prefix and is not the same string as
     * NEW_EXTERNAL_AD_CONFIG despite the similar wording.
     */
    String CONFIG_EXTERNAL_AD = "config_external_ad";

    String EXTERNAL_AD_CTRL_INFO = "sp_key_external_ad_ctrl_info";
    String EXTERNAL_POPUP_CFG = "sp_key_external_popup_cfg";
    String LOCAL_SCREEN_LOCK_SWITCH = "sp_key_local_screen_lock_switch";

    String SWITCH_PLAY_SILENT_AUDIO = "sp_key_switch_play_silent_audio";

    String ONLINE_EARN_SWITCH = "sp_key_online_earn_switch";

    String GAME_CFG = "sp_key_game_cfg";

    String MAIN_INDUCE_AD_SWITCH = "sp_key_main_induce_ad_switch";
    String DYNAMIC_WALLPAPER_SWITCH = "sp_key_dynamic_wallpaper_switch";

    String CONFIG_EXTERNAL_REWARD_GUIDE = "sp_key_config_external_reward_guide";
    String SUPER_EXTERNAL_GUIDE = "sp_key_super_external_guide";
    String WITHDRAW_CONFIG = "sp_key_withdraw_config";

    /**
     * 安装、打开弹窗相关
     */
    String AD_INSTALLOPEN_DIALOG_CFG = "sp_key_ad_installopen_dialog_cfg";
    String AD_INSTALLOPEN_DIALOG_SHOW_TIMES = "sp_key_ad_installopen_dialog_show_times";
    String APP_UNINSTALL_CONFIG = "sp_key_app_uninstall_config";

    String APP_CONFIG_INFO = "sp_key_app_config_info";
    String APP_VERSION_CODE = "sp_key_app_version_code";

    String CONFIG_AD_GUOSHEN = "sp_key_config_ad_guoshen";
    /**
     * This constant and the next use neither the "sp_key_" nor the "sp_name_" prefix, only plain
     * lowercase words.
     */
    String LOCK_SHOW_TIMES = "lock_show_times";
    String LOCK_MIS_CLICK_TIMES_RECORD = "lock_mis_click_times_record";
}
