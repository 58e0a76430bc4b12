/*
 * Receives the stages of one active launch; reset ends it and returns to the initial state.
 */
package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 主动打开小程序结果
 */
public interface ISwanAppLaunchState {
    void onLaunchBegin();

    void onLaunchFailed();

    void onLaunchSuccess();

    /**
     * 结束本次启动，回到初始状态
     */
    void reset();
}
