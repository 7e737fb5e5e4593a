/*
 * Wraps Android SharedPreferences with typed getters that have fixed fallbacks and setters in two
 * forms. Names ending in 2 write asynchronously with apply; the Commit variants write
 * synchronously and return whether the disk write succeeded. getInstance gets the preferences from
 * BaseApplication's context and keeps them in a static map of soft references. It returns a new
 * small wrapper each time around the shared object, so wrappers for the same name see each other's
 * writes.
 */
package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefs {
    /**
     * Soft references let these entries be cleared under memory pressure; getInstance then fetches
     * the preferences again.
     */
    private static Map<String, SoftReference<SharedPreferences>> CACHE = new HashMap<>();
    private SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * 获得适用于多进行的SP
     */
    public static SharedPreferences getMultiProcessPreferences(String name) {
        // MODE_MULTI_PROCESS preferences skip the soft-reference cache, so every call goes to the
        // application Context.
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获得SharedPrefs实例
     */
    public static SharedPrefs getInstance(String name) {
        SharedPreferences prefs;
        // A present key may still hold a cleared reference, so a null from get falls through to
        // the reload below.
        if (CACHE.containsKey(name)) {
            prefs = CACHE.get(name).get();
        }else {
            prefs = null;
        }
        if (prefs == null) {
            prefs = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
            CACHE.put(name, new SoftReference<>(prefs));
        }
        return new SharedPrefs(prefs);
    }

    /**
     * 获取Editor
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    /**
     * 获取原始prefs
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    public float getFloat(String key) {
        // -1 is returned when the key is absent, so a stored -1 cannot be told apart from a
        // missing key.
        return prefs.getFloat(key, -1f);
    }

    /**
     * 批量删除项
     */
    public void remove(String... keys) {
        // A null or empty keys array does nothing and opens no editor; all removals go through one
        // editor and one apply.
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor edit = edit();
            for (String key : keys) {
                edit.remove(key);
            }
            // apply updates the in-memory values at once and writes to disk in the background,
            // without reporting failure.
            edit.apply();
        }
    }
    public void putFloat2(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    /**
     * 写入布尔值
     */
    public void putBoolean2(String key, boolean v) {
        edit().putBoolean(key, v).apply();
    }

    /**
     * 写入布尔值
     */
    public boolean putBooleanCommit(String key, boolean v) {
        // commit blocks the calling thread until the write finishes and returns false if it fails.
        return edit().putBoolean(key, v).commit();
    }


    /**
     * 写入int值
     */
    public void putInt2(String key, int v) {
        edit().putInt(key, v).apply();
    }

    /**
     * 写入Int数据
     */
    public boolean putIntCommit(String key, int v) {
        return edit().putInt(key, v).commit();
    }

    /**
     * 写入long值
     */
    public void putLong2(String key, long v) {
        edit().putLong(key, v).apply();
    }

    /**
     * 写入long值
     */
    public boolean putLongCommit(String key, long v) {
        return edit().putLong(key, v).commit();
    }

    /**
     * 保存字符串
     */
    public void putString2(String key, String v) {
        edit().putString(key, v).apply();
    }

    /**
     * 保存字符串
     */
    public boolean putStringCommit(String key, String v) {
        return edit().putString(key, v).commit();
    }

    public boolean putFloatCommit(String key, float v) {
        return edit().putFloat(key, v).commit();
    }
    /**
     * 读取指定项int值
     * 不存在时，返回 -1
     */
    public int getInt(String key) {
        // Reading a key that was stored as another type throws ClassCastException rather than
        // returning -1.
        return prefs.getInt(key, -1);
    }

    /**
     * 清除所有项
     */
    public void clear2() {
        // Despite the 2 suffix this uses commit, so it blocks until the file is written; the
        // success flag is dropped.
        edit().clear().commit();
    }

    /**
     * 批量删除项
     */
    public void removeCommit(String... keys) {
        if (keys != null && keys.length > 0) {
            SharedPreferences.Editor edit = edit();
            for (String key : keys) {
                edit.remove(key);
            }
            edit.commit();
        }
    }


    /**
     * 读取指定字符串值
     */
    public String getString(String key) {
        // An absent key gives null.
        return prefs.getString(key, null);
    }

    /**
     * 读取指定字符串值
     */
    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 读取指定项布尔值
     * 不存在时，返回：false
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * 读取指定项布尔值
     * 不存在时，返回默认值
     */
    public boolean getBooleanOrDefault(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


    /**
     * 读取指定项int值
     * 不存在时，返回默认值
     */
    public int getIntOrDefault(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 读取指定long值
     * 不存在时，返回：-1
     */
    public long getLong(String key) {
        return prefs.getLong(key, -1L);
    }

    /**
     * 读取指定long值
     * 不存在时，返回默认值
     */
    public long getLongOrDefault(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }


    public void increment(String key) {
        // Starts from 0 rather than getInt's -1, so the first increment of a missing key stores 1,
        // and later increments give 2, 3 and so on.
        int value = getIntOrDefault(key, 0);
        putInt2(key, value + 1);
    }
}
