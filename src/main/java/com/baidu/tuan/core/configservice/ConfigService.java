/*
 * Declares lookup of configuration as JSON objects by key, per-key change listeners and a
 * refresh-result callback.
 */
package com.baidu.tuan.core.configservice;

import com.google.gson.JsonObject;

public interface ConfigService {

    public JsonObject getJsonObject(String key);

    public void addListener(String key, ConfigChangeListener listener);

    public static interface RefreshListener {
        public void onRefresh(boolean result);
    }
}
