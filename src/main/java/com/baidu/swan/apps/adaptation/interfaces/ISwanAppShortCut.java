package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 小程序快捷方式功能适配
 */
public interface ISwanAppShortCut {

    /**
     * 是否支持快捷方式
     */
    boolean isShortcutSupported();
}
