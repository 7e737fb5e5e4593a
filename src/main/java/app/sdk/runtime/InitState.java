/*
 * Records the SDK's app key and the first-ever init time, saving the time in "sp_name_sdk" so it
 * survives restarts.
 */
package app.sdk.runtime;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.SdkConfig2;

/**
 * 初始化状态
 */
public class InitState {



    private static long firstInitTime;
    private static String appKey;

    public static void init(SdkConfig2 sdkConfig2) {
        appKey = sdkConfig2.appKey;
        firstInitTime = SharedPrefs.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        // A non-positive stored value means no earlier init, so the current time is saved.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SharedPrefs.getInstance("sp_name_sdk").putLong("sp_key_first_init_time", firstInitTime);
        }
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }

    public static boolean isInitWithinOneDay() {
        // The window is 86 400 000 ms; before init, firstInitTime is 0, so this is false.
        return (System.currentTimeMillis() - firstInitTime) < 24 * 60 * 60 * 1000L;
    }

    public static String getAppKey() {
        return appKey;
    }
}
