/*
 * Thin wrappers that turn a map, or any object, into a JSON string through fastjson's
 * JSONObject.toJSONString.
 */
package com.baidu.newbridge.dynamicform.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class DynamicJsonTool {
    public static String mapToString(Map<String, Object> map) {
        return JSONObject.toJSONString(map);
    }

    public static String toJsonString(Object o) {
        return JSONObject.toJSONString(o);
    }
}
