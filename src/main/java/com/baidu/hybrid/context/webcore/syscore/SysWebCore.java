/*
 * Implements IWebCoreProxy on top of a platform WebView, so the hybrid layer drives pages through
 * one interface. The constructor wraps the view's settings in SysWebSettings and installs a
 * SysWebViewClient and a SysWebChromeClient built with this core. Later setWebViewClient and
 * setWebChromeClient calls only swap the proxies inside those installed clients. Most methods
 * forward straight to the view; loads are first reported to JSHookAop, and some calls depend on
 * the platform level or on the view being a ScrollWebView. destroy must be the last call, since it
 * clears the view and client fields the other methods dereference.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.baidu.hybrid.context.view.ScrollWebView;
import com.baidu.hybrid.context.webcore.IWebChromeClientProxy;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.context.webcore.IWebSettingsProxy;
import com.baidu.hybrid.context.webcore.IWebViewClientProxy;
import com.baidu.hybrid.context.webcore.OnScrollListener;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.Map;

public class SysWebCore implements IWebCoreProxy {

    private WebView webView;
    private SysWebViewClient webViewClient;
    private SysWebChromeClient webChromeClient;
    private SysWebSettings webSettings;

    public SysWebCore(WebView webView) {
        // Fails at once on null, because the constructor reads settings and installs clients on
        // the view right away.
        if (webView == null) {
            throw new NullPointerException("WebView cannot be null");
        }
        this.webView = webView;
        webSettings = new SysWebSettings(webView.getSettings());

        // Both clients start without proxies, so the view uses default client handling until
        // proxies are set.
        webViewClient = new SysWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webChromeClient = new SysWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are off by default for each WebView, so they
            // are turned on here; older levels lack this call.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public Context getContext() {
        // The view is null only after destroy.
        if (webView != null) {
            return webView.getContext();
        }

        return null;
    }

    @Override
    public void loadUrl(String url) {
        // JSHookAop gets the same view and URL before the real load, and the load still happens
        // afterwards.
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        JSHookAop.loadUrl(webView, url, headers);
        webView.loadUrl(url, headers);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public ViewGroup getParent() {
        // The cast assumes the parent is a ViewGroup; the result is null while the view is not
        // attached.
        return (ViewGroup) webView.getParent();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return webView.getLayoutParams();
    }

    @Override
    public void setScrollBarStyle(int scrollBarStyle) {
        webView.setScrollBarStyle(scrollBarStyle);
    }

    @Override
    public void setPictureListener(final WebView.PictureListener listener) {
        webView.setPictureListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        webView.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void destroy() {
        // The view is destroyed before its reference is dropped. webSettings is kept and still
        // wraps the destroyed view's settings.
        webView.destroy();
        webView = null;
        webChromeClient = null;
        webViewClient = null;
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Ignored unless the view is a ScrollWebView, the only type here that takes this listener.
        if (webView instanceof ScrollWebView) {
            ((ScrollWebView) webView).setOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void setWebViewClient(IWebViewClientProxy webViewClient) {
        // Only the proxy inside the installed client changes, so the WebView's own registration
        // stays the same. After destroy this field is null.
        this.webViewClient.setWebViewClientProxy(webViewClient);
    }

    @Override
    public void setWebChromeClient(IWebChromeClientProxy webChromeClient) {
        this.webChromeClient.setWebChromeClientProxy(webChromeClient);
    }

    @Override
    public String getCurrentUrl() {
        String currentUrl = null;
        // Reads the current history entry instead of getUrl. The result is null when there is no
        // list or current item, such as before any load.
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null && list.getCurrentItem() != null) {
            currentUrl = list.getCurrentItem().getUrl();
        }
        return currentUrl;
    }

    @Override
    public void loadJavasctiptCode(String jsCode) {
        // KitKat and newer run the code through evaluateJavascript and discard the result. Older
        // levels hand the string to loadUrl, which runs script only when it is given in
        // javascript: URL form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(jsCode, null);
        } else {
            JSHookAop.loadUrl(webView, jsCode);
            webView.loadUrl(jsCode);
        }
    }

    @Override
    public IWebSettingsProxy getSettings() {
        return webSettings;
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void setTag(String obj) {
        webView.setTag(obj);
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public InputConnection getInputConnection() {
        // Null unless the view is a ScrollWebView.
        if (webView instanceof ScrollWebView) {
            return ((ScrollWebView) webView).getInputConnection();
        }
        return null;
    }

    @Override
    public void evaluateJavascript(String jsCode, ValueCallback<String> result) {
        // Below KitKat nothing runs and the result callback is never invoked, so a caller waiting
        // on it gets no answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(jsCode, result);
        }
    }
}
