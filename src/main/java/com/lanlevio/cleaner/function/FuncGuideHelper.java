package com.lanlevio.cleaner.function;

import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.utils.DateUtils2;
import com.lib.common.utils.SharedPrefs;

/**
 * Picks the feature that the guide dialog recommends after a result page, at most once a day, and
 * reports the guide's events.
 */
public class FuncGuideHelper {

    private static final String SP_KEY_GUIDE_TIME = "sp_key_func_guide_time";

    /**
     * The features FuncGuideDialog can show, in the order they are recommended.
     */
    private static final String[] GUIDE_KEYS = {
            "key_entry_main_clean",
            "key_main_entry_speedup",
            "key_main_entry_short_video",
            "key_main_entry_cooling",
            "key_main_entry_we_chat"
    };

    public static boolean shouldShowGuide() {
        long last = SharedPrefs.getInstance("cleaner_cache").getLongOrDefault(SP_KEY_GUIDE_TIME, 0L);
        return !DateUtils2.isSameDay(last);
    }

    /**
     * The feature after the one just finished; a key outside the list starts at the first.
     */
    public static String pickNextGuideKey(String finishedKey) {
        for (int i = 0; i < GUIDE_KEYS.length; i++) {
            if (GUIDE_KEYS[i].equals(finishedKey)) {
                return GUIDE_KEYS[(i + 1) % GUIDE_KEYS.length];
            }
        }
        return GUIDE_KEYS[0];
    }

    public static void recordGuideShown(String key) {
        SharedPrefs.getInstance("cleaner_cache").putLongCommit(SP_KEY_GUIDE_TIME, System.currentTimeMillis());
    }

    public static void showFunctionGuide(String key) {
        UmengEventBuilder.of("show_function_guide").addParam("key", key).report();
    }

    public static void clickFunctionGuide(String key, boolean misClick) {
        UmengEventBuilder.of("click_function_guide").addParam("key", key)
                .addParam("mis_click", String.valueOf(misClick)).report();
    }

    public static void closeFunctionGuide(String key) {
        UmengEventBuilder.of("close_function_guide").addParam("key", key).report();
    }

    public static void showFunctionDetail(String key) {
        UmengEventBuilder.of("show_function_guide_detail").addParam("key", key).report();
    }

    public static void clickFunctionDetail(String key) {
        UmengEventBuilder.of("click_function_guide_detail").addParam("key", key).report();
    }
}
