/*
 * Callback carrying the changed key with its value before and after the change.
 */
package com.baidu.hybrid.config;

/**
 * Told when a value of the local config store changes; old or new value may be null.
 */
public interface LocalConfigChangedListener {

    void onDataChanged(String key, Object oldValue, Object newValue);
}
