/*
 * Collects the navigation, lifecycle, view, scripting and settings calls the hybrid view makes on
 * its web core, so callers depend on this interface rather than on WebView. Callbacks attach
 * through setWebViewClient and setWebChromeClient with the proxy client types, scroll events
 * through setOnScrollListener, and settings come back as an IWebSettingsProxy.
 */
package com.baidu.hybrid.context.webcore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

/**
 * The web core a hybrid page runs in, independent of the engine behind it. SysWebCore adapts the
 * platform WebView.
 */
public interface IWebCoreProxy {

    Context getContext();

    void loadUrl(String url);

    /**
     * The second overload also passes the given headers with the request.
     */
    void loadUrl(String url, Map<String, String> headers);

    void reload();

    void goBack();

    void goForward();

    boolean canGoBack();

    boolean canGoForward();

    /**
     * The engine's own view, as added to the layout.
     */
    View getWebView();

    ViewGroup getParent();

    ViewGroup.LayoutParams getLayoutParams();

    void setScrollBarStyle(int scrollBarStyle);

    /**
     * Unlike most methods here, this one takes a platform WebView type.
     */
    void setPictureListener(WebView.PictureListener listener);

    void setVisibility(int visibility);

    void onResume();

    void onPause();

    void destroy();

    void stopLoading();

    void removeAllViews();

    String getTitle();

    void scrollTo(int x, int y);

    int getScrollY();

    void setOnScrollListener(OnScrollListener onScrollListener);

    void setWebViewClient(IWebViewClientProxy webViewClient);

    void setWebChromeClient(IWebChromeClientProxy webChromeClient);

    /**
     * The URL of the current history entry, or null before the first load.
     */
    String getCurrentUrl();

    /**
     * Takes only the code and returns nothing; evaluateJavascript also delivers the script's
     * result to its ValueCallback.
     */
    void loadJavasctiptCode(String jsCode);

    IWebSettingsProxy getSettings();

    void removeJavascriptInterface(String name);

    /**
     * Takes a String tag, not an Object.
     */
    void setTag(String obj);

    String getOriginalUrl();

    /**
     * Returns the engine's input connection for text entry.
     */
    InputConnection getInputConnection();

    void evaluateJavascript(String jsCode, ValueCallback<String> result);
}
