/*
 * Values are stored as plain objects under string keys and read back typed: as strings or
 * Booleans, each with an optional default, or as an object of a given class.
 */
package com.baidu.hybrid.config;

/**
 * The local key/value config store of the hybrid container (install dirs, scheme, account,
 * location and the like).
 */
public interface LocalConfigService {

    /**
     * Stores a value under the key, or clears it when the value is null.
     */
    void setLocal(String key, Object value);

    String getLocalString(String key);

    String getLocalString(String key, String defaultValue);

    Boolean getLocalBoolean(String key);

    Boolean getLocalBoolean(String key, boolean defaultValue);

    <T> T getLocalObject(String key, Class<T> c);
}
