package com.baidu.newbridge.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonParamsHelper {


    /**
     * 将 map 集合转为 json
     *
     * @param list 集合
     * @return String
     * @throws Exception Exception
     */
    public static String toJsonString(Map<Object, Object> list)
            throws Exception {
        // A null or empty map gives "" rather than "{}".
        if (list == null || list.isEmpty()) {
            return "";
        }
        return JSON.toJSONString(list);
    }
}
