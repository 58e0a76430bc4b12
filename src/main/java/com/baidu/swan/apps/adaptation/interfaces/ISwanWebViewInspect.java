package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 小程序 WebView 基础调试功能
 */
public interface ISwanWebViewInspect {

    /**
     * 是否开启 WebView 调试
     *
     * @return true，表示开启调试 false，表示不开启调试
     */
    boolean isInspectEnabled();

}
