/*
 * Eagerly created, process-wide holder for one IGlobalConfigModel that callers set and read.
 */
package com.baidu.mobilecache.config;

/**
 * Holds the global cache configuration that CacheManager and the stores read.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private IGlobalConfigModel iGlobalConfigModel;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Returns null until a model is set; setting it again replaces the previous model.
     */
    public IGlobalConfigModel getiGlobalConfigModel() {
        return iGlobalConfigModel;
    }

    public void setiGlobalConfigModel(IGlobalConfigModel iGlobalConfigModel) {
        this.iGlobalConfigModel = iGlobalConfigModel;
    }
}
