/*
 * Logs each JavaScript alert message to standard output. Confirm and alert dialogs otherwise keep
 * WebChromeClient's default behaviour.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PluginWebChromeClient extends WebChromeClient{

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        System.out.println("onJsAlert ="+message);
        return super.onJsAlert(view, url, message, result);
    }
}
