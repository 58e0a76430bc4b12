/*
 * Static fastjson helpers that build request bodies: a map serialized as it is, a map wrapped
 * under param or params, or any object serialized whole.
 */
package com.baidu.newbridge.common;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the gateway API helpers: turns request parameters into JSON bodies.
 */
public class CommonApi {

    /**
     * A value to put into a parameter map: its JSON object or array, written as JSON (not as a
     * string) when the map becomes the body.
     */
    public static Object convertObjectToJson(Object object) {
        // JSON.toJSON turns beans and collections into a JSONObject or JSONArray, so when the
        // outer map is serialized they nest as structure.
        return JSON.toJSON(object);
    }

    /**
     * The parameter map itself as the JSON body.
     */
    public static String convertBodyString(Map<?, ?> params) {
        return JSON.toJSONString(params);
    }

    /**
     * The parameters one level down: {"param":{...}}.
     */
    public static String convertParamBodyString(Map<?, ?> params) {
        Map<String, Object> body = new HashMap<String, Object>();
        // For example, a map holding a with value 1 gives {"param":{"a":1}}.
        body.put("param", params);
        return JSON.toJSONString(body);
    }

    /**
     * The parameters one level down under "params": {"params":{...}}.
     */
    public static String convertParamBodyStrings(Map<?, ?> params) {
        Map<String, Object> body = new HashMap<String, Object>();
        // Same wrapping as convertParamBodyString, but under the key params.
        body.put("params", params);
        return JSON.toJSONString(body);
    }

    /**
     * Any object (a list, a map) as the whole JSON body, with no wrapping key.
     */
    public static String convertObjectToParamString(Object object) {
        // A list of maps, for instance, becomes a top-level JSON array.
        return JSON.toJSONString(object);
    }
}
