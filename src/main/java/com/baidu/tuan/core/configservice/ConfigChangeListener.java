/*
 * One-method callback, registered per key, that receives a key's previous and current JSON values.
 */
package com.baidu.tuan.core.configservice;

import com.google.gson.JsonElement;

/**
 * Told when the configuration under a key changed, with its old and new value.
 */
public interface ConfigChangeListener {
    void onConfigChange(String key, JsonElement oldValue, JsonElement newValue);
}
