/*
 * Collects event-name strings as constants, so any class can refer to them as StatEventNames.X
 * without an instance. Each value is the lowercase snake_case form of its constant name, apart
 * from one mixed-case value. The top level holds splash, privacy, popup, news feed and guide
 * events. The nested Function interface groups events per cleaning feature, mostly as a click from
 * the main page, a detail or list show, a button click and a result show.
 */
package com.lanlevio.cleaner.function.statistic;

public interface StatEventNames {

    /**
     * Every field of an interface is implicitly public static final, so these are compile-time
     * constants that callers inline. Changing a value means rebuilding every user. A new constant
     * needs a value no other constant uses, because a report carries only the string.
     */
    String CLICK_DESKTOP_FLOAT = "click_desktop_float";
    String SHOW_DESKTOP_FLOAT = "show_desktop_float";

    /**
     * close_function_guide belongs with SHOW_FUNCTION_GUIDE and CLICK_FUNCTION_GUIDE declared
     * further down, so search the whole interface before adding a guide event.
     */
    String CLOSE_FUNCTION_GUIDE = "close_function_guide";
    String FIRST_SHOW_SPLASH = "first_show_splash";
    String FIRST_SHOW_WALLPAPER = "first_show_wallpaper";
    String FIRST_SHOW_SPEEDUP_DETAIL = "first_show_speedup_detail";
    String FIRST_SHOW_SPEEDUP_ANIM = "first_show_speedup_anim";
    String FIRST_SHOW_SPEEDUP_VIDEO_AD = "first_show_speedup_video_ad";
    String FIRST_SHOW_SPEEDUP_RESULT = "first_show_speedup_result";
    String FIRST_SHOW_SPEEDUP_INFO_AD = "first_show_speedup_info_ad";
    String FIRST_SHOW_MAIN_PAGE = "first_show_main_page";
    String ENTER_MAIN_FROM_SPLASH_HOME = "enter_main_from_splash_home";
    /**
     * The privacy events come as two yes/no pairs, a plain one and a stay_ variant, so either
     * answer can be counted in both places.
     */
    String APP_PRIVACY_PERMISSION_STAY_NO = "app_privacy_permission_stay_no";
    String APP_PRIVACY_PERMISSION_STAY_YES = "app_privacy_permission_stay_yes";
    String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";
    String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";
    String HOOK_USER = "hook_user";
    String CLICK_APP_UNINSTALL_MENU = "click_app_uninstall_menu";
    String SHOW_QUIT_POPUP = "show_quit_popup";
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";

    /**
     * Photo clean keeps its click, detail and result events here at top level rather than in
     * Function.
     */
    String CLICK_PHOTO_CLEAN = "click_photo_clean";
    String SHOW_PHOTO_CLEAN_DETAIL = "show_photo_clean_detail";
    String SHOW_PHOTO_CLEAN_RESULT = "show_photo_clean_result";

    /**
     * This block and the two after it hold five popup kinds: home, charge, unplug, unlock and
     * switch network. Each has all six of show, click, click_no_prompt_from, show_ad_from,
     * show_page_from and trigger_page_from, declared in no fixed order. Add any new popup kind
     * with the full set so its reports line up with the others.
     */
    String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";
    String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";
    String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";
    String SHOW_HOME_POPUP = "show_home_popup";
    String CLICK_HOME_POPUP = "click_home_popup";
    String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";
    /**
     * The splash_ events are scattered as well. They cover exits via recent or home, blocking on
     * pause, the ad permission check, request and result, the download confirm shown and
     * dismissed, the statement shown and closed, finish, timeout and the final go-next.
     */
    String SPLASH_RECENT_OUT = "splash_recent_out";
    String SPLASH_HOME_OUT = "splash_home_out";
    String SPLASH_BLOCK_GO_NEXT_BY_PAUSE = "splash_block_go_next_by_pause";
    String SPLASH_REQUEST_AD_PERMISSION_RESULT = "splash_request_ad_permission_result";
    String SPLASH_AD_DOWNLOAD_CONFIRM_DISMISS = "splash_ad_download_confirm_dismiss";
    String CLICK_NOTICE_CLEAN = "click_notice_clean";
    /**
     * This value keeps an uppercase P, unlike every other value here, so a lookup that lowercases
     * names will not match it.
     */
    String SHOW_NOTICE_CLEAN_PERMISSION = "show_notice_clean_Permission";
    String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";
    /**
     * The close-detail events for speed and cool stay at top level, while their click, show and
     * result events live in Function.
     */
    String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";
    String CLICK_CAMERA_SCAN = "click_camera_scan";
    String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";
    String CLICK_UNPLUG_POPUP = "click_unplug_popup";
    String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";
    String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";
    String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";
    String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";
    String CLICK_CHARGE_POPUP = "click_charge_popup";
    String SHOW_CHARGE_POPUP = "show_charge_popup";
    String CLICK_UNLOCK_POPUP = "click_unlock_popup";
    String SHOW_UNLOCK_POPUP = "show_unlock_popup";
    String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";
    String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";
    String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";
    String SHOW_UNPLUG_POPUP = "show_unplug_popup";
    String SPLASH_STATEMENT_SHOWN = "splash_statement_shown";
    String SPLASH_STATEMENT_CLOSE = "splash_statement_close";
    String SPLASH_CHECK_AD_PERMISSION = "splash_check_ad_permission";
    String SPLASH_REQUEST_AD_PERMISSION_DONE = "splash_request_ad_permission_done";
    String SPLASH_AD_DOWNLOAD_CONFIRM_SHOWN = "splash_ad_download_confirm_shown";
    String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";
    String SPLASH_FINISH = "splash_finish";
    String SPLASH_GO_NEXT_TIMEOUT = "splash_go_next_timeout";
    String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";
    String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";
    String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";

    /**
     * This block mixes popup config, news feed, news card and function guide events. The feed ad
     * and card events each come as show/click pairs.
     */
    String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";
    String SPLASH_FINAL_GO_NEXT = "splash_final_go_next";
    String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";
    String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";
    /**
     * insert_photo_ad_show puts the verb last, unlike the show_ prefix used elsewhere, so
     * searching for the show_ prefix misses it.
     */
    String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    String SHOW_NEWS_DETAIL = "show_news_detail";
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    String SHOW_NEWS_CARD = "show_news_card";
    String CLICK_NEWS_CARD = "click_news_card";
    String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    String SHOW_FUNCTION_GUIDE = "show_function_guide";
    String CLICK_FUNCTION_GUIDE = "click_function_guide";
    String SHOW_FUNCTION_DETAIL = "show_function_detail";
    String CLICK_FUNCTION_DETAIL = "click_function_detail";

    String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";
    String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";
    String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";
    String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";
    String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";
    String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";
    String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";
    /**
     * show_acc_page has no matching click or result name at either level.
     */
    String SHOW_ACC_PAGE = "show_acc_page";

    /**
     * A member interface is implicitly public and static, so its constants are reached as
     * StatEventNames.Function.X with no instance.
     */
    interface Function {
        String APP_START = "app_start";
        String SHOW_MAIN = "show_main";
        String ACTIVE_BACKGROUND_PROCESS = "active_background_process";
        String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";
        String PERMISSION_DETAIN_SHOW = "permission_detain_show";
        String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";
        String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";
        String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";
        String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";
        String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";
        String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";

        /**
         * The rubbish, speed and cool groups follow click_main_, show detail, click button, show
         * result. Two later groups add category and category-clean clicks between the list show
         * and the button. The video group has no category steps.
         */
        String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";
        String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";
        String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";
        String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";
        String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";

        String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";
        String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";
        String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";
        String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";

        String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";
        String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";
        String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";
        String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";

        String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";
        String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";
        String CLICK_WECHAT_CATEGORY = "click_wechat_category";
        String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";
        String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";
        String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";

        String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";
        String SHOW_QQ_RUBBISH = "show_qq_rubbish";
        String CLICK_QQ_CATEGORY = "click_qq_category";
        String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";
        String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";
        String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";

        String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";
        String SHOW_VIDEO_RUBBISH = "show_video_rubbish";
        String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";
        String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";

        /**
         * Deep clean has one detail event, then a show and a click for each of four file kinds:
         * huge, trash, useless apk and repeat.
         */
        String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";
        String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";
        String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";
        String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";
        String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";
        String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";
        String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";
        String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";
        String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";
        String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";

        /**
         * Network improve and software manage have no button-and-result pair like the other
         * features. One reports only a result, and the other a list show and a delete click.
         */
        String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";
        String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";

        String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";
        String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";
        String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";

        String CLICK_MAIN_WIDGET = "click_main_widget";
        String SHOW_WIDGET_GUIDE = "show_widget_guide";
        String ADD_WIDGET_SUCCEED = "add_widget_succeed";
        String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";

        String SHOW_CLEAN = "show_clean";
        String SHOW_VIDEO = "show_video";
        String SHOW_NEWS = "show_news";

        /**
         * Notification, A/B test and pull_live events share this block. The A/B test has both
         * success and failure names, so either outcome can be counted.
         */
        String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";
        String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";
        String ABTEST_SUCCEED = "abtest_succeed";
        String ABTEST_FAILED = "abtest_failed";
        String PULL_LIVE = "pull_live";

        /**
         * Low power, uninstall and install each have a show, a button click and a result show.
         */
        String SHOW_LOW_POWER = "show_low_power";
        String CLICK_LOW_POWER_BTN = "click_low_power_btn";
        String SHOW_LOW_POWER_RESULT = "show_low_power_result";

        String SHOW_UNINSTALL_APP = "show_uninstall_app";
        String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";
        String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";
        String SHOW_INSTALL_APP = "show_install_app";
        String CLICK_INSTALL_APP_BTN = "click_install_app_btn";
        String SHOW_INSTALL_APP_RESULT = "show_install_app_result";

        /**
         * The quit group has a trigger, an action, and separate ad and page shows.
         */
        String QUIT_APP_TRIGGER = "quit_app_trigger";
        String QUIT_APP_ACTION = "quit_app_action";
        String QUIT_APP_SHOW_AD = "quit_app_show_ad";
        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";
    }
}
