package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 宿主事件分发
 */

public interface ISwanAppHostEvent {
    /**
     * 分发宿主事件
     */
    void dispatchHostEvent();
}
