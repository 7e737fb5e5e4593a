/*
 * Sends numbered event codes through SdkApi. reportEvent wraps a code in EventParams as custom
 * parameter 1 under one fixed event id, and sendAsync hands the SdkApi call to
 * TaskUtils.runInBackground.
 */
package com.lanlevio.cleaner.function.statistic;

import com.lib.common.utils.TaskUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

public class StatisticReporter {
    /**
     * The codes are the strings "1" to "8". reportEvent accepts any string, so these constants are
     * a convention, not a check.
     */
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";

    public static void reportEvent(String code) {
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("9000000095")
                .customParam1(code).build();
        sendAsync(params);
    }

    public static void sendAsync(EventParams params) {
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                SdkApi.doDotAction("", params, null);
            }
        });
    }
}
