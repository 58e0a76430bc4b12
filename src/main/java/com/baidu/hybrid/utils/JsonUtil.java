/*
 * Reads values from Gson JsonObjects with fallbacks instead of exceptions. The one exception is
 * getString, which throws JsonParseException for a missing or non-string field. Also serializes
 * objects with a new Gson and compares two JSON object strings by their parsed members.
 */
package com.baidu.hybrid.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * gson 辅助类
 *
 */
public class JsonUtil {

    /**
     * Returns the default for a null object, a missing key, or an element getAsInt rejects, such
     * as JSON null, an object or non-numeric text. A numeric string like "12" yields 12.
     */
    public static int optInt(JsonObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        JsonElement element = json.get(key);
        if (element == null) {
            return defaultValue;
        }

        try {
            return element.getAsInt();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String optString(JsonObject json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        JsonElement element = json.get(key);
        if (element == null) {
            return defaultValue;
        }
        try {
            String value = element.getAsString();
            // An empty string also falls back to the default.
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static String optString(JsonObject json, String key) {
        return optString(json, key, "");
    }

    /**
     * A null object yields "" instead of an exception. A missing key, or an element that
     * getAsString rejects, throws JsonParseException naming the field.
     */
    public static String getString(JsonObject json, String key) throws JsonParseException {
        if (json == null) {
            return "";
        }

        JsonElement element = json.get(key);
        if (element == null) {
            throw new JsonParseException(json + " don't have string field " + key);
        }

        String value = null;
        try {
            value = element.getAsString();
        } catch (Exception e) {
            throw new JsonParseException(json + " don't have string field " + key);
        }

        if (value == null) {
            throw new JsonParseException(json + " don't have string field " + key);
        }

        return value;
    }

    /**
     * defaultValue is used only when src is null. Otherwise a new Gson is created on every call.
     */
    public static String toJsonString(Object src, String defaultValue) {
        if (src == null) {
            return defaultValue;
        }
        Gson gson = new Gson();
        return gson.toJson(src);
    }

    /**
     * Both strings must parse to JSON objects, or the cast fails. Members are compared as maps, so
     * {"a":1,"b":2} equals {"b":2,"a":1}.
     */
    public static boolean isJsonEqual(String str1, String str2) {
        JsonObject jo1 = (JsonObject) new JsonParser().parse(str1);
        JsonObject jo2 = (JsonObject) new JsonParser().parse(str2);
        return jo1.equals(jo2);
    }

}
