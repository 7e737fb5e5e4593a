/*
 * Stores values in a private SharedPreferences file as JSON records holding the write time, a
 * validity in seconds, and the value, and returns them only while they are valid. Times come from
 * SystemClock.elapsedRealtime, which counts from boot, so after a reboot a record reads as stale
 * unless its validity is 0.
 */
package com.galnonix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidPeriodCache {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("VALID_PERIOD_SP", Context.MODE_PRIVATE);
    }

    /**
     * JSONObject.put with a null value drops the "value" key, so a stored null reads back as null.
     */
    private static <T> String buildValue(long time, int second, T value) {
        JSONObject valueObj = new JSONObject();
        try {
            valueObj.put("time", time);
            valueObj.put("valid_second", second);
            valueObj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valueObj.toString();
    }

    /**
     * 获取缓存结果
     */
    public static <T> T getValue(Context context, String key) {
        // The cast to T is unchecked, so a stored value of another type fails only where the
        // caller uses it; getString2 expects a string under its key.
        String value = getPrefs(context).getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject valueObj = new JSONObject(value);
                long time = valueObj.optLong("time");
                // A record without valid_second reads it as 0 and so never expires.
                long validSecond = valueObj.optInt("valid_second");

                long curElapsedRealtime = SystemClock.elapsedRealtime();
                // Validity 0 never expires. For example, time 10000 and valid_second 30 stay fresh
                // while elapsedRealtime is below 40000.
                // A stored time later than now means the device has rebooted since the write.
                if (validSecond == 0 || (curElapsedRealtime >= time
                        && curElapsedRealtime < time + validSecond * 1000L)) {
                    return (T) valueObj.opt("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 将结果缓存起来
     *
     * @param context     上下文
     * @param value       结果
     * @param validSecond 有效期（秒）；传0为不过期
     */
    public static <T> void putValue(Context context, String key, T value, int validSecond) {
        SharedPreferences prefs = getPrefs(context);
        long curElapsedRealtime = SystemClock.elapsedRealtime();
        String cacheValue = buildValue(curElapsedRealtime, validSecond, value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(key, cacheValue).apply();
    }

    /**
     * Returns defVal when the key is absent, expired or unparsable.
     */
    public static String getString2(Context context, String key, String defVal) {
        String value = getValue(context, key);
        if (value == null) {
            value = defVal;
        }
        return value;
    }
}
