/*
 * Wraps fastjson parsing and serialization so that any exception yields null instead; callers such
 * as JsBridgeUtil therefore test for null rather than catching.
 */
package app.core;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析辅助类
 */

public class JsonUtil2 {

    public static <T> T parse(String text, Class<T> type) {
        T ret = null;
        try {
            ret = JSON.parseObject(text, type);
        } catch (Exception e) {
        }
        return ret;
    }

    public static String toJson(Object obj) {
        String ret = null;
        try {
            ret = JSON.toJSONString(obj);
        } catch (Exception e) {
        }
        return ret;
    }
}
