package com.baidu.swan.apps.adaptation.interfaces;

/**
 * swan app 基本配置
 */
public interface ISwanAppRuntimeConfig {

    /**
     * 运行时版本
     */
    String getRuntimeVersion();

    /**
     * runtime 的构建channel编号
     */
    String getBuildChannel();

    /**
     * 应用名称
     */
    String getAppName();

    /**
     * 宿主名称
     */
    String getHostName();
}
