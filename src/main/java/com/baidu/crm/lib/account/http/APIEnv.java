package com.baidu.crm.lib.account.http;

/**
 * Enum representing the different API environments.
 * 定义请求的服务环境
 */
public enum APIEnv {
    /**
     * 线上环境
     */
    ONLINE,
    /**
     * 线下环境
     */
    OFFLINE,
    /**
     * 预览环境
     */
    PREVIEW,
    /**
     * 开发环境
     */
    DEV
}
