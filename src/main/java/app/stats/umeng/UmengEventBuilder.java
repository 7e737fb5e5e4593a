package app.stats.umeng;

import android.os.Build;
import android.text.TextUtils;

import app.manager.AppManager;
import com.to.base.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects string parameters for one Umeng event and sends them with report(). Calls chain on the
 * same instance, created through of(eventId). The map is sent only when it has at least one entry.
 * Nothing is sent while UmengAgent.initialized is false.
 */
public class UmengEventBuilder {
    public static final String TAG = "UMAgent";
    public static final String KEY_IS_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";
    public static final String KEY_IS_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SPEND = "spend";
    public static final String KEY_MODEL = "model";
    public static final String KEY_SYSTEM_VERSION = "systemVersion";
    public static final String KEY_FROM = "from";

    private String eventId;
    /**
     * Each builder has its own map. A second put with the same key replaces the first.
     */
    private Map<String, String> params = new HashMap<>();

    private UmengEventBuilder(String eventId) {
        this.eventId = eventId;
    }

    public static UmengEventBuilder of(String eventId) {
        return new UmengEventBuilder(eventId);
    }

    /**
     * Skips empty keys and values; addParam("k", "") leaves the map unchanged. Null is also
     * skipped.
     */
    public UmengEventBuilder addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Unlike addParam, stores the value unchecked, so a null model goes into the map.
     */
    public UmengEventBuilder setModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }

    public void report() {
        if (!UmengAgent.initialized) {
            Logger.w("ToSdk", TAG, "初始化未初始化或失败");
            return;
        }
        // With no params the event is sent by id alone, through the overload that takes no map.
        if (params.size() > 0) {
            MobclickAgent.onEvent(AppManager.getApplication(), this.eventId, params);
        } else {
            MobclickAgent.onEvent(AppManager.getApplication(), this.eventId);
        }
        Logger.i("UMAgent", "上传统计：", eventId, params);
    }

    /**
     * Stores the value unchecked, as setModel does.
     */
    public UmengEventBuilder setFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }

    /**
     * Stores the number as a string; 30 becomes "30".
     */
    public UmengEventBuilder setDuration(int duration) {
        params.put(KEY_DURATION, String.valueOf(duration));
        return this;
    }

    /**
     * Overwrites any model set earlier by setModel with Build.MODEL, so call order decides which
     * value is sent.
     */
    public UmengEventBuilder putDeviceInfo() {
        params.put(KEY_MODEL, Build.MODEL);
        params.put(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
