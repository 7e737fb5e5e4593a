/*
 * Reports news-feed and news-card events, tagged with a source, to two analytics channels. Each
 * public method sends a named event with a "from" parameter through UmengEventBuilder.
 * requestNewsFeeds, showNewsFeeds, clickNewsFeedsAd and clickNewsCard also send a numbered event
 * with the same source as its first custom parameter through SdkApi. TAB_MAIN, RESULT and LOCKER
 * are the source values defined here.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

/**
 * 新闻 Feeds 统计接口.
 */
public class NewsFeedStats {

    public static final String TAB_MAIN = "main_tab";
    public static final String RESULT = "result";
    public static final String LOCKER = "locker";

    // 请求新闻列表
    public static void requestNewsFeeds(String from) {
        UmengEventBuilder.of("request_news_feeds").addParam("from", from).report();
        // The same source string is passed to both channels so the two reports line up.
        reportEvent(new EventParams.EventParamsBuilder().setEventId("9000000086").customParam1(from).build());
    }

    // 展示新闻卡片
    public static void showNewsCard(String from) {
        // Card shows go only to Umeng; no SdkApi event is sent.
        UmengEventBuilder.of("show_news_card").addParam("from", from).report();
    }

    // 展示新闻列表
    public static void showNewsFeeds(String from) {
        UmengEventBuilder.of("show_news_feeds").addParam("from", from).report();
        reportEvent(new EventParams.EventParamsBuilder().setEventId("9000000087").customParam1(from).build());
    }

    // 点击新闻列表广告
    public static void clickNewsFeedsAd(String from) {
        UmengEventBuilder.of("click_news_feeds_ad").addParam("from", from).report();
        reportEvent(new EventParams.EventParamsBuilder().setEventId("9000000092").customParam1(from).build());
    }

    // 展示新闻列表广告
    public static void showNewsFeedsAd(String from) {
        // Ad shows also go only to Umeng.
        UmengEventBuilder.of("show_news_feeds_ad").addParam("from", from).report();
    }

    // 点击新闻卡片
    public static void clickNewsCard(String from) {
        UmengEventBuilder.of("click_news_card").addParam("from", from).report();
        reportEvent(new EventParams.EventParamsBuilder().setEventId("9000000090").customParam1(from).build());
    }

    public static boolean isAd(IBasicCPUData item) {
        // The type is compared case-insensitively, so "AD" and "Ad" also count, while
        // NativeAdData's "native_ad" does not. A null type gives false; a null item throws.
        return "ad".equalsIgnoreCase(item.getType());
    }

    private static void reportEvent(EventParams params) {
        try {
            // Any exception from the SDK call is swallowed, so a reporting failure cannot break
            // the caller's flow.
            SdkApi.doDotAction("", params, null);
        } catch (Exception ignore) {
        }
    }
}
