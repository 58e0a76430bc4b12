/*
 * Declares the component config service: typed reads of remotely fetched config with defaults,
 * JSON access and dump, several forms of refresh, change listeners, and a separate local key-value
 * store with its own per-key listeners. Account and location are also read through this interface.
 */
package com.baidu.hybrid.config;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface CompConfigService extends LocalConfigService, ConfigService {

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    double getDouble(String key, double defaultValue);

    String getString(String key, String defaultValue);

    JsonObject getJsonObject(String key);

    JsonArray getJsonArray(String key);

    Object getObject(String key, Class<?> clazz);

    JsonObject dump();

    void refresh();

    void refresh(boolean force);

    boolean refreshSync();

    boolean isValided();

    void addListener(String key, ConfigChangeListener listener);

    void removeListener(String key, ConfigChangeListener listener);

    void addLocalConfigChangedListener(String key, LocalConfigChangedListener listener);

    void removeLocalConfigListener(String key, LocalConfigChangedListener listener);

    /**
     * Removes the listener under every key, for callers that no longer track which keys it was
     * added under.
     */
    void removeLocalConfigListener(final LocalConfigChangedListener listener);

    void setLocal(String key, Object value);

    String getLocalString(String key);

    String getLocalString(String key, String defaultValue);

    Boolean getLocalBoolean(String key);

    Boolean getLocalBoolean(String key, boolean defaultValue);

    <T> T getLocalObject(String key, Class<T> c);

    /**
     * In the implementation below, account and location come from the local store, not from
     * fetched config.
     */
    DcpsAccount account();

    DcpsLocation location();

    void refresh(RefreshListener refreshListener);
}
