/*
 * Coerces one JSON value from a plugin call into a Java parameter type. It tries a direct fit
 * first, then strings, numbers and booleans, then Gson.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns an argument a plugin page sent (a JSON value) into the type of the service method's
 * parameter.
 */
public class ReflectionUtils {

    public static Object parseArgument(Class<?> type, Object argument) {
        // JSON null becomes Java null for every type, primitives included.
        if (argument == null || argument == JSONObject.NULL) {
            return null;
        }
        if (type.isInstance(argument)) {
            return argument;
        }
        if (type == String.class) {
            return argument.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.9 gives 3. Text is parsed, so "42" gives 42 and "4.2"
            // throws NumberFormatException.
            return argument instanceof Number ? ((Number) argument).intValue() : Integer.parseInt(argument.toString());
        }
        if (type == long.class || type == Long.class) {
            return argument instanceof Number ? ((Number) argument).longValue() : Long.parseLong(argument.toString());
        }
        if (type == double.class || type == Double.class) {
            return argument instanceof Number ? ((Number) argument).doubleValue() : Double.parseDouble(argument.toString());
        }
        if (type == float.class || type == Float.class) {
            return argument instanceof Number ? ((Number) argument).floatValue() : Float.parseFloat(argument.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any case, gives true; "yes" or the number 1 give false.
            return argument instanceof Boolean ? argument : Boolean.parseBoolean(argument.toString());
        }
        if (type == JSONArray.class) {
            // A JSONArray has already passed the isInstance check, so this returns null.
            return argument instanceof JSONArray ? argument : null;
        }
        // Anything else, such as a JSONObject for a model class, goes through its JSON text;
        // malformed text gives null.
        return GsonUtils.fromJson(argument.toString(), type);
    }
}
