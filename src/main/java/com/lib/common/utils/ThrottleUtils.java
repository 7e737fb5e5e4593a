/*
 * Process-wide throttle: one lazily created instance holds lastTime, so all callers share a single
 * window.
 */
package com.lib.common.utils;

public class ThrottleUtils {
    private static ThrottleUtils instance;
    private long lastTime;
    public static final long DEFAULT_INTERVAL = 1000;
    private static final long SHORT_INTERVAL = 500;

    private ThrottleUtils(){}

    /**
     * 获得单例对象
     *
     * @return
     */
    public synchronized static ThrottleUtils getInstance() {
        if (instance == null) {
            instance = new ThrottleUtils();
        }
        return instance;
    }

    public boolean shouldTrigger() {
        return shouldTriggerAfter(SHORT_INTERVAL);
    }

    public boolean shouldTriggerAfter(long interval) {
        long nowTime = System.currentTimeMillis();

        // The first call passes because lastTime starts at 0. lastTime then moves on every call,
        // accepted or not, so with a 500 ms interval, calls every 400 ms after the first all
        // return false.
        if (nowTime - lastTime >= interval) {
            lastTime = nowTime;
            return true;
        }

        lastTime = nowTime;
        return false;
    }
}
