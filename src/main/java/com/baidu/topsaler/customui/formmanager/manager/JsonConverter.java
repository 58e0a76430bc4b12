/*
 * Deserializes a JSON string into the given reflected type with a default-configured Gson built on
 * each call.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import com.google.gson.reflect.TypeToken;

public class JsonConverter {
    public static <T> T fromJson(String jsonStr, Type type) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(jsonStr, type);
    }

    static final class RawTypeToken extends TypeToken {
    }
}
