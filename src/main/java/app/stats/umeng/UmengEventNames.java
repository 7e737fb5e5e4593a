package app.stats.umeng;

/**
 * String constants for analytics event ids, passed as the eventId of UmengEventBuilder.of. They
 * cover news feed requests, displays and clicks, feed ads, the lock screen feed, splash actions,
 * the app upgrade event and the exit retention popup. Each value is sent as written, so renaming
 * one changes the id of every event reported with it.
 */
public interface UmengEventNames {
    String EVENT_REQUEST_NEWS_FEEDS = "request_news_feeds";
    /**
     * 信息流展示
     */
    String EVENT_SHOW_NEWS_FEEDS = "show_news_feeds";
    /**
     * 信息流点击
     */
    String EVENT_CLICK_NEWS_CARD = "click_news_card";
    String EVENT_SHOW_NEWS_CARD = "show_news_card";
    /**
     * 展示信息流广告
     */
    String EVENT_SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    /**
     * 点击信息流广告
     */
    String EVENT_CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    /**
     * 点击ACC
     */
    String EVENT_CLICK_LOCKER_ACC = "click_locker_acc";
    String EVENT_CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    /**
     * 展示信息流锁屏，
     */
    String EVENT_SHOW_LOCK_FEEDS = "show_lock_feeds";
    String EVENT_SHOW_NEWS_DETAIL = "show_news_detail";
    String EVENT_CLICK_HOME_OR_TASK_ON_SPLASH = "click_home_or_task_on_splash";
    String EVENT_INFO_APP_UPGRADE = "info_app_upgrade";

    /**
     * 退出挽留弹窗-展示
     */
    String EVENT_SHOW_QUIT_POPUP = "show_quit_popup";

    /**
     * 退出挽留弹窗-确认退出
     */
    String EVENT_CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";

    /**
     * 退出挽留弹窗-继续浏览
     */
    String EVENT_CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";
}
