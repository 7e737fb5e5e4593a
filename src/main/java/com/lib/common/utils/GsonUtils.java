/*
 * Shared Gson-based JSON conversion. getGson builds one instance lazily, with full-style date
 * formats and HTML escaping turned off, and every method goes through it. The parse methods and
 * toJsonArray catch any exception, print it and return null instead of throwing.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static Gson gson;

    private static Gson getGson() {
        // Built on first use and reused by every later call.
        if (gson == null) {
            // 设置日期格式；disableHtmlEscaping()之后输出原始的HTML字符，不做转义
            gson = new GsonBuilder().setDateFormat(
                    DateFormat.FULL,
                    DateFormat.FULL).
                                    disableHtmlEscaping().create();
        }
        return gson;
    }

    public static String toJson2(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        T t = null;
        try {
            // Null comes back both on a parse error and whenever Gson itself yields null, so
            // callers must check for it.
            t = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> tList = null;
        try {
            // The TypeToken carries the full generic type, for example new
            // TypeToken<List<User>>(){}, so elements are built as that class instead of as generic
            // maps.
            tList = getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tList;
    }
    public static <T> JsonArray toJsonArray(List<T> list) {
        JsonArray jsonArray = null;
        try {
            // getAsJsonArray needs the tree to be an array. Any failure, including a null list
            // that serializes to JSON null, is caught and yields null.
            jsonArray = getGson().toJsonTree(list, new TypeToken<List<T>>() {
            }.getType()).getAsJsonArray();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return jsonArray;
    }

    /**
     * 解析Json里的map格式为javabean
     *
     * @param json
     * @param typeToken 类型转化器:new TypeToken<HashMap<String, T>>(){}.getType()
     * @param <T>
     * @return
     */
    public static <T> Map<String, T> fromJsonMap(String json, Type typeToken) {
        Map<String, T> result = null;
        try {
            // The Type must describe the whole map, as in the HashMap<String, T> token above. The
            // result is assigned to Map<String, T> with no runtime check.
            result = getGson().fromJson(json, typeToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
