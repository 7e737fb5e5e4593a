/*
 * Persists values in the SharedPrefs store named by SP_NAME, each wrapped by buildTimedJson in a
 * JSON object holding a "time" millisecond stamp and the "value". put and commitPut both write
 * through that wrapper, and get parses it back and applies the day check. getString, getBoolean
 * and getInt substitute their default whenever get yields null.
 */
package com.to.base.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each value is stored as JSON with its write time and is returned only on the same day, as judged
 * by DateUtils.isSameDay.
 */
public class DaySpUtils {
   public static final String SP_NAME = "ToDaySPUtils";

   public static <T> void put(String key,T val) {
      long time = System.currentTimeMillis();
      SharedPrefs.getInstance(SP_NAME).putString(key, buildTimedJson(time, val));
   }


   /**
    * Returns the boolean reported by SharedPrefs.commitString, so the caller can see whether the
    * write succeeded; put discards it.
    */
   public static <T> boolean commitPut(String key,T val) {
      long time = System.currentTimeMillis();
      return SharedPrefs.getInstance(SP_NAME).commitString(key, buildTimedJson(time, val));
   }

   private static <T> String buildTimedJson(long time, T val) {
      JSONObject obj = new JSONObject();
      try {
         obj.put("time", time);
         obj.put("value", val);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return obj.toString();
   }

   /**
    * Yields null for a missing or empty entry, for unparsable JSON, or for a stamp from another
    * day. The cast to T is unchecked, so reading a key with the wrong type surfaces as a
    * ClassCastException at the caller's assignment. For example, getInt on a key stored with a
    * String value fails this way.
    */
   public static <T> T get(String key) {
      String jsonStr = SharedPrefs.getInstance(SP_NAME).getString(key);
      if (!TextUtils.isEmpty(jsonStr)) {
         try {
            JSONObject obj = new JSONObject(jsonStr);
            long time = obj.optLong("time");
            Object value = obj.opt("value");
            if (com.lib.common.utils.DateUtils.isSameDay(time, System.currentTimeMillis())) {
               return (T) value;
            }

         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   public static String getString(String key, String defaultVal) {
      String ret = get(key);
      if (ret == null) {
         ret = defaultVal;
      }
      return ret;
   }

   public static boolean getBoolean(String key, boolean defaultVal) {
      Boolean ret = get(key);
      if (ret == null) {
         ret = defaultVal;
      }
      return ret;
   }

   public static int getInt(String key, int defaultVal) {
      Integer ret = get(key);
      if (ret == null) {
         ret = defaultVal;
      }
      return ret;
   }
}
