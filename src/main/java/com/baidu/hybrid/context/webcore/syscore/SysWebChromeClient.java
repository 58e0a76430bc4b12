/*
 * Bridges platform WebChromeClient callbacks to an optional IWebChromeClientProxy. The proxy
 * receives the IWebCoreProxy instead of the raw WebView, and platform results, callbacks, messages
 * and chooser params arrive wrapped in Sys adapters. Progress and geolocation notify the proxy and
 * then still run the default. Custom views go to the proxy instead of the default. JS alerts,
 * prompts and console messages fall back to the default only when the proxy returns false. Without
 * a proxy, each callback acts like the plain WebChromeClient, except the file chooser ones, which
 * do nothing or return false.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.hybrid.context.webcore.IWebChromeClientProxy;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;

public class SysWebChromeClient extends WebChromeClient {

    /**
     * Handed to the proxy in place of the platform WebView, so proxy code works only through the
     * core interface.
     */
    private IWebCoreProxy webCore;
    /**
     * Null until a proxy is supplied; every callback checks it before use.
     */
    private IWebChromeClientProxy webChromeClient;

    public SysWebChromeClient(IWebCoreProxy webCore) {
        this(webCore, null);
    }

    public SysWebChromeClient(IWebCoreProxy webCore, IWebChromeClientProxy webChromeClientProxy) {
        this.webCore = webCore;
        this.webChromeClient = webChromeClientProxy;
    }

    /**
     * May be swapped at any time; callbacks that arrive later use the new proxy.
     */
    public void setWebChromeClientProxy(IWebChromeClientProxy webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (webChromeClient != null) {
            webChromeClient.onProgressChanged(webCore, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (webChromeClient != null) {
            webChromeClient.onShowCustomView(view, new SysCustomViewCallBack(callback));
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (webChromeClient != null) {
            webChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (webChromeClient != null) {
            boolean consumed = webChromeClient.onJsAlert(webCore, url, message, new SysJsResult(result));
            // The default runs only if the proxy returns false. When the proxy consumes the alert,
            // it owns the wrapped JsResult and has to confirm or cancel it so the page can
            // continue.
            return consumed || super.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (webChromeClient != null) {
            boolean consumed = webChromeClient.onJsPrompt(webCore, url, message, defaultValue, new SysJsPromptResult(result));
            // Same rule as the alert: a consumed prompt must be answered through the wrapped
            // SysJsPromptResult.
            return consumed || super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {

        if (webChromeClient != null) {
            // Both the proxy and the default see the prompt, wrapping the same platform callback
            // object.
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, new SysGeolocationPermissionsCallback(callback));
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (webChromeClient != null) {
            boolean consumed = webChromeClient.onConsoleMessage(new SysConsoleMessage(consoleMessage));
            // A proxy returning true marks the message handled; false lets the default handle it
            // too.
            return consumed || super.onConsoleMessage(consoleMessage);
        } else {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (webChromeClient != null) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback(uploadMsg));
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (webChromeClient != null) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback(uploadMsg), acceptType);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (webChromeClient != null) {
            webChromeClient.openFileChooser(webCore, new SysValueCallback(uploadMsg), acceptType, capture);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webChromeClient != null) {
            // The proxy's answer is returned as is, with no default fallback. Without a proxy,
            // false tells the WebView that no chooser is shown.
            return webChromeClient.onShowFileChooser(webCore, new SysValueCallback<Uri[]>(filePathCallback),new SysFileChooserParams(fileChooserParams));
        }
        return false;
    }
}
