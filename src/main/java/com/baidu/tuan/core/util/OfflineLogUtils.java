/*
 * Builds a flat JSON object of string extra parameters for offline logs and returns it as JSON
 * text. Instances come only from newBuilder, each add call returns the same builder so calls can
 * be chained, and toJson and toString give the same text.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineLogUtils {
    public static ExtraParamsBuilder newBuilder() {
        return new ExtraParamsBuilder();
    }

    public static class ExtraParamsBuilder {
        private JSONObject params = new JSONObject();

        private ExtraParamsBuilder() {
        }

        public ExtraParamsBuilder addParam(String key, String value) {
            // A pair with a null or empty key or value is dropped silently; a key added again
            // overwrites its earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    params.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public ExtraParamsBuilder addParams(Map<String, String> data) {
            if (data != null && !data.isEmpty()) {
                // Each entry is filtered like addParam, in the map's iteration order, so a key
                // already present is overwritten.
                for (Map.Entry<String, String> p : data.entrySet()) {
                    String key = p.getKey();
                    String value = p.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            params.put(key, value);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return this;
        }

        public String toJson() {
            return params.toString();
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
