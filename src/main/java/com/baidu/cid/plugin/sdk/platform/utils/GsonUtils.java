/*
 * Shares one Gson instance for all conversions and turns parse failures into a logged null.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to objects and back; empty or malformed JSON gives null.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Cast to Type so both overloads share the empty check and the error handling.
        return fromJson(json, (Type) clazz);
    }

    /**
     * Use this overload for generic targets, e.g. a TypeToken's getType() for List<Foo>.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e("fromJson failed", e);
            return null;
        }
    }

    /**
     * The object as JSON; null gives "null".
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
