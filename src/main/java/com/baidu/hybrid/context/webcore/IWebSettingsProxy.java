/*
 * Mirrors, name for name, the platform WebSettings setters the hybrid view uses, so any engine
 * behind IWebCoreProxy can be configured the same way. getUserAgentString is the only getter,
 * letting a caller read the current agent before passing a new one to setUserAgentString.
 */
package com.baidu.hybrid.context.webcore;

import android.webkit.WebSettings;

/**
 * Settings of an IWebCoreProxy, as the hybrid view configures them.
 */
public interface IWebSettingsProxy {

    String getUserAgentString();

    void setBuiltInZoomControls(boolean enableBuiltInControl);

    void setSaveFormData(boolean saveFormData);

    void setAllowFileAccessFromFileURLs(boolean allowFileAccessFromFileURLs);

    /**
     * Takes an int mode, as setCacheMode does; what each value means is up to the engine behind
     * it.
     */
    void setMixedContentMode(int mode);

    void setSupportMultipleWindows(boolean flag);

    void setSavePassword(boolean savePassword);

    void setSupportZoom(boolean supportZoom);

    void setLoadWithOverviewMode(boolean overview);

    void setAllowUniversalAccessFromFileURLs(boolean allowUniversalAccessFromFileURLs);

    void setUseWideViewPort(boolean use);

    void setDatabaseEnabled(boolean enable);

    void setGeolocationEnabled(boolean enable);

    void setDefaultTextEncodingName(String encoding);

    void setAllowFileAccess(boolean allow);

    void setCacheMode(int mode);

    void setDomStorageEnabled(boolean enable);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setUserAgentString(String ua);

    void setBlockNetworkImage(boolean flag);

    void setJavaScriptEnabled(boolean flag);

    /**
     * Uses the platform WebSettings.RenderPriority enum, so this interface still depends on
     * android.webkit.
     */
    void setRenderPriority(WebSettings.RenderPriority priority);

    void setAppCacheEnabled(boolean flag);

    void setLoadsImagesAutomatically(boolean flag);
}
