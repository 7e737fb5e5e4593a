/*
 * Builds and sends one analytics event. of creates a builder for an event name, and the add and
 * set methods collect string parameters into a map, where a later value for the same key replaces
 * an earlier one. report then sends the event through MobclickAgent and logs the name and
 * parameters.
 */
package com.lanlevio.cleaner.function.statistic;

import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventBuilder {

    private static final String TAG = "UMAgent";

    public static final String KEY_FROM = "from";
    public static final String KEY_SPEND = "spend";
    public static final String KEY_MODEL = "model";
    public static final String KEY_SYSTEM_VERSION = "systemVersion";

    /**
     * Neither key is used inside this class. Their values can only be set through addParam.
     */
    public static final String KEY_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";
    public static final String KEY_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";

    private String eventName;
    private Map<String, String> params = new HashMap<>();

    private UmengEventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public static UmengEventBuilder of(String eventName) {
        return new UmengEventBuilder(eventName);
    }

    public UmengEventBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UmengEventBuilder setModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }

    public UmengEventBuilder setFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }

    public void report() {
        // The overload depends on map size, so a builder with no parameters reports the bare event
        // name.
        if (params.size() > 0) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName, params);
        }else {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
        }
        LogUtils.info(TAG,"上传统计：",eventName, params);
    }

    /**
     * This writes KEY_MODEL too, so it overwrites an earlier setModel value, and a later setModel
     * overwrites it. Call order decides which model is sent.
     */
    public UmengEventBuilder setDeviceInfo() {
        params.put(KEY_MODEL, Build.MODEL);
        params.put(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
