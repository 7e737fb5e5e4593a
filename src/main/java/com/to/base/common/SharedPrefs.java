/*
 * Wraps one SharedPreferences file in typed getters that fall back to fixed defaults. The put
 * methods and removeKeys apply changes asynchronously; the commit methods, commitRemove and clear
 * write synchronously, and the commit methods return whether the write succeeded. getInstance
 * finds the named file through a soft-reference cache keyed by module name and returns a new
 * wrapper on each call. openSharedPreferences is separate: it opens the file in multi-process mode
 * and bypasses the cache.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.manager.AppManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefs {

	private SharedPreferences prefs;

	private SharedPrefs(SharedPreferences prefs) {
		super();
		this.prefs = prefs;
	}

	public static SharedPreferences openSharedPreferences(String prefsName) {
		return AppManager.getApplication().getSharedPreferences(prefsName,
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Values are soft references that may be cleared; getInstance treats a cleared entry like a
	 * missing one and reopens the file in private mode.
	 */
	private static Map<String, SoftReference<SharedPreferences>> instanceCache = new HashMap<String, SoftReference<SharedPreferences>>();

	public static SharedPrefs getInstance(String moduleName) {
		SharedPreferences prefs = null;
		if (instanceCache.containsKey(moduleName)) {
			prefs = instanceCache.get(moduleName).get();
		}
		if (prefs == null) {
			prefs = AppManager.getApplication().getSharedPreferences(moduleName,
					Context.MODE_PRIVATE);
			instanceCache.put(moduleName, new SoftReference<SharedPreferences>(
					prefs));
		}
		return new SharedPrefs(prefs);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}
	
	/**
	 * A missing numeric key reads as -1, which looks the same as a stored -1; use the Or variants
	 * when -1 is a valid value.
	 */
	public float getFloat(String key) {
		return prefs.getFloat(key, -1);
	}

	public int getInt(String key) {
		return prefs.getInt(key, -1);
	}

	public long getLong(String key) {
		return prefs.getLong(key, -1);
	}

	public boolean getBooleanOr(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public String getStringOr(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public int getIntOr(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLongOr(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	/**
	 * A missing key counts as 0, so the first call stores 1; the read and the write are separate
	 * steps, not one atomic update.
	 */
	public void incrementInt(String key) {
		int n = getIntOr(key, 0);
		putInt(key, n + 1);
	}

	public void putBoolean(String key, boolean value) {
		edit().putBoolean(key, value).apply();
	}

	public boolean commitBoolean(String key, boolean value) {
		return edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		edit().putInt(key, value).apply();
	}

	public boolean commitInt(String key, int value) {
		return edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		edit().putLong(key, value).apply();
	}

	public boolean commitLong(String key, long value) {
		return edit().putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		edit().putString(key, value).apply();
	}

	public boolean commitString(String key, String value) {
		return edit().putString(key, value).commit();
	}
	
	public void putFloat(String key, float value) {
		edit().putFloat(key, value).apply();
	}
	
	public boolean commitFloat(String key, float value) {
		return edit().putFloat(key, value).commit();
	}

	public SharedPreferences.Editor edit() {
		return prefs.edit();
	}

	public SharedPreferences getSharedPreferences() {
		return prefs;
	}

	/**
	 * Removes every key in the file and blocks until the write finishes.
	 */
	public void clear() {
		edit().clear().commit();
	}

	public void commitRemove(String... keys) {
		if (keys != null && keys.length > 0) {
			SharedPreferences.Editor editor = edit();
			for (String k : keys) {
				editor.remove(k);
			}
			editor.commit();
		}
	}

	/**
	 * Same removal as commitRemove but applied asynchronously; a null or empty key list does
	 * nothing.
	 */
	public void removeKeys(String... keys) {
		if (keys != null && keys.length > 0) {
			SharedPreferences.Editor editor = edit();
			for (String k : keys) {
				editor.remove(k);
			}
			editor.apply();
		}
	}
}
