/*
 * Implements the web-view extension contract with six empty methods, so a host using this default
 * gets no web-view setup, layout change, URL loading, pop-item handling or menu display.
 */
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppWebViewExt;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.container.view.SwanAppSelectPopView;

/**
 * Default implementation for ISwanAppWebViewExt.
 */
public class DefaultWebViewExt implements ISwanAppWebViewExt {

    @Override
    public void initWebView(NgWebView webView) {
    }

    @Override
    public void updateWebViewLayout(NgWebView webView, int left, int top, int width, int height, String style, boolean isFullScreen) {
    }

    /**
     * The body is empty, so the url is never loaded into the given view.
     */
    @Override
    public void loadWebViewUrl(NgWebView webView, String url) {
    }

    @Override
    public void handlePopItemClick(SwanAppSelectPopView.PopViewCustomItem item, String popItemClickCallback, Context context) {
    }

    @Override
    public void showWebViewMenu(String selectContext, Context context) {
    }

    /**
     * Empty, like showWebViewMenu, so the menu is neither shown nor hidden.
     */
    @Override
    public void hideWebViewMenu(String payload, Context context) {
    }
}
