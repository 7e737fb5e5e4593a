/*
 * Sets up the Umeng analytics SDK and records with a static flag whether that worked. Later
 * reporting calls, here and in UmengEventBuilder, check the flag first. init registers activity
 * callbacks that forward pause and resume to MobclickAgent. On debuggable builds it also turns on
 * SDK logging and logs device identifiers.
 */
package app.stats.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengAgent {
    public static final String TAG = "UMAgent";
    /**
     * Set only after Umeng init and callback registration return without error. It stays false for
     * the whole process if init fails or is never called.
     */
    public static boolean initialized;

    /**
     * 初始化SDK
     */
    public static void init(final Application application, String appKey, String channel) {
        try {
            // A debuggable build turns on SDK logging and, once init succeeds, the device info
            // dump.
            boolean debug = MachineUtils.isDebuggable(application);
            if (debug) {
                UMConfigure.setLogEnabled(true);// 设置打印日志
            }
            // 初始化行为统计SDK
            UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            registerLifecycleCallbacks(application);
            UMConfigure.setProcessEvent(true);
            Logger.i("ToSdk", TAG, "initUmengSDK DONE!", channel);
            // Must be set before getDeviceInfo runs, because that method returns null while the
            // flag is false.
            initialized = true;
            if (debug) {
                getDeviceInfo(application);
            }
        } catch (NoClassDefFoundError e) {
            Logger.i("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            e.printStackTrace();
        }
    }

    /**
     * 传递Object值
     */
    public static void reportEventObjectDemo(Context context) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "初始化不成功");
            return;
        }
        // Sends a fixed sample map under the "play_music" event; no value comes from the caller.
        Map<String, Object> eventValueMap = new HashMap<>();
        eventValueMap.put("music_type", "popular");
        eventValueMap.put("singer", "JJ");
        eventValueMap.put("song_name", "A_Thousand_Years_Later");
        eventValueMap.put("song_price", 100);
        MobclickAgent.onEventObject(context, "play_music", eventValueMap);
        Logger.i("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", eventValueMap);
    }

    /**
     * 注册页面监听，用于Activity页面统计
     */
    private static void registerLifecycleCallbacks(Application application) {
        // Only pause and resume are forwarded to MobclickAgent; the other callbacks are empty
        // bodies that the interface requires.
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MobclickAgent.onResume(activity);
            }

            public void onActivityStopped(@NonNull Activity activity) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Returns a JSON string with the device id and MAC read through DeviceConfig, or null before
     * init or on any exception.
     */
    public static String getDeviceInfo(Context context) {
        if (!initialized) {
            Logger.i("ToSdk", TAG, "初始化不成功");
            return null;
        }
        String deviceInfo = null;
        try {
            String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
            String macAddress = DeviceConfig.getMac(context);

            // Built by concatenation with no escaping, so a null id or MAC shows up as the text
            // null.
            deviceInfo = "{\"device_id\":\"" + deviceId + "\"," +
                    "\"mac\":\"" + macAddress + "\"}";
            Logger.i("ToSdk", TAG, "getDeviceInfo", "设备识别信息", deviceInfo);
        } catch (Exception e) {

        }
        return deviceInfo;
    }
}
