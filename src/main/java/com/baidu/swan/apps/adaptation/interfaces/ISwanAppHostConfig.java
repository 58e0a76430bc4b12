/*
 * Lets a host hand its configuration to the runtime as one string.
 */
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppHostConfig {

    /**
     * 获取宿主的配置
     * @return 返回宿主的配置
     */
    String getHostConfig();

}
