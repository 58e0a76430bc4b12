package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 资源释放接口
 */
public interface ISwanAppResourceRelease {

    /**
     * 释放资源
     */
    void releaseResources();
}
