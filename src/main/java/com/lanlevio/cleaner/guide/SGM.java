package com.lanlevio.cleaner.guide;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;

/**
 * Reports the page and ad shows of a feature page opened from an outside source.
 */
public class SGM {

    public static void onShowPage(int source) {
        UmengEventBuilder.of("show_func_page").addParam(UmengEventBuilder.KEY_FROM, String.valueOf(source)).report();
    }

    public static void onShowAd(int source) {
        UmengEventBuilder.of("show_func_page_ad").addParam(UmengEventBuilder.KEY_FROM, String.valueOf(source)).report();
    }
}
