package com.baidu.hybrid.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Reads the JSON the bridge receives into models.
 */
public class BNJSGsonHelper {

    private static final Gson GSON = new Gson();

    private BNJSGsonHelper() {
    }

    /**
     * The model of type typeOfT, or null when json is null or not of that shape.
     */
    public static Object fromJson(String json, Type typeOfT) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
