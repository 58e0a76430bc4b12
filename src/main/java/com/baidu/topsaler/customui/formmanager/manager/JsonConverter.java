package com.baidu.topsaler.customui.formmanager.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonConverter {
    /**
     * T is not checked here; a mismatched type fails where the caller uses it.
     */
    public static <T> T fromJson(String jsonStr, Type type) {
        Gson gson = new GsonBuilder().create();
        T  t = gson.fromJson(jsonStr, type);
        return t;
    }
}
