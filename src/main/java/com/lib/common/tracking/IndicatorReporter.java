/*
 * Binds one metric name at creation through create, then sends values for it with
 * AdhocTracker.track, either a fixed 1 or a value from the caller, and logs each send through
 * LogUtils under the tag Testing.
 */
package com.lib.common.tracking;

import com.adhoc.adhocsdk.AdhocTracker;
import com.lib.common.utils.LogUtils;

public class IndicatorReporter {

    private static final String TAG = "Testing";
    private String indicatorName;

    private IndicatorReporter(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public static IndicatorReporter create(String indicatorName) {
        return new IndicatorReporter(indicatorName);
    }

    /**
     * 上报指标数值为1
     */
    public void report() {
        AdhocTracker.track(indicatorName, 1);
        // This line only appears when LogUtils is enabled at info level or above; the track call
        // runs regardless.
        LogUtils.info(TAG, "上报指标：", indicatorName, 1);
    }

    /**
     * 上报自定义指标数值
     */
    public void reportValue(int value) {
        AdhocTracker.track(indicatorName, value);
        LogUtils.info(TAG, "上报指标：", indicatorName, value);
    }
}
