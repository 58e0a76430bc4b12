package com.baidu.common.config;

/**
 * Supplies the application identity string used to identify the app.
 */
public interface IAppIdentityConfig {
    /**
     * 应用标识
     * 
     * @return String
     */
    String getAppIdentity();
}
