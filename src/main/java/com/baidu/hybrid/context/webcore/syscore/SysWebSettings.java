/*
 * Adapts the platform WebSettings to IWebSettingsProxy by forwarding each getter and setter to the
 * wrapped settings object, which SysWebCore takes from its WebView. Most setters pass straight
 * through. Setters whose platform method needs a newer API level first check
 * Build.VERSION.SDK_INT. On older devices those setters do nothing, so the caller gets no error
 * and the platform default stays in place.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.os.Build;
import android.webkit.WebSettings;

import com.baidu.hybrid.context.webcore.IWebSettingsProxy;

public class SysWebSettings implements IWebSettingsProxy {

    /**
     * The settings object belongs to the WebView it came from, so every change here applies to
     * that view.
     */
    private WebSettings webSettings;

    public SysWebSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    @Override
    public String getUserAgentString() {
        return webSettings.getUserAgentString();
    }

    @Override
    public void setBuiltInZoomControls(boolean enableBuiltInControl) {
        webSettings.setBuiltInZoomControls(enableBuiltInControl);
    }

    @Override
    public void setSaveFormData(boolean saveFormData) {
        webSettings.setSaveFormData(saveFormData);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean allowFileAccessFromFileURLs) {
        // This setter exists from Jelly Bean (API 16). On lower levels the request is dropped and
        // the platform default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(allowFileAccessFromFileURLs);
        }
    }

    @Override
    public void setMixedContentMode(int mode) {
        // Mixed content mode exists from Lollipop (API 21). The value is expected to be one of the
        // WebSettings MIXED_CONTENT constants and is passed on unchecked. On older levels it is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public void setSupportMultipleWindows(boolean flag) {
        webSettings.setSupportMultipleWindows(flag);
    }

    @Override
    public void setSavePassword(boolean savePassword) {
        webSettings.setSavePassword(savePassword);
    }

    @Override
    public void setSupportZoom(boolean supportZoom) {
        webSettings.setSupportZoom(supportZoom);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        webSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean allowUniversalAccessFromFileURLs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Same Jelly Bean guard as file access from file URLs; below API 16 nothing changes.
            webSettings.setAllowUniversalAccessFromFileURLs(allowUniversalAccessFromFileURLs);
        }
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        webSettings.setUseWideViewPort(use);
    }

    @Override
    public void setDatabaseEnabled(boolean enable) {
        webSettings.setDatabaseEnabled(enable);
    }

    @Override
    public void setGeolocationEnabled(boolean enable) {
        webSettings.setGeolocationEnabled(enable);
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        webSettings.setDefaultTextEncodingName(encoding);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        webSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode is expected to be one of the WebSettings LOAD constants and is passed on
        // unchecked.
        webSettings.setCacheMode(mode);
    }

    @Override
    public void setDomStorageEnabled(boolean enable) {
        webSettings.setDomStorageEnabled(enable);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setUserAgentString(String ua) {
        // A null or empty string makes the platform fall back to its default user agent.
        webSettings.setUserAgentString(ua);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        webSettings.setBlockNetworkImage(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        webSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setRenderPriority(WebSettings.RenderPriority priority) {
        webSettings.setRenderPriority(priority);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        webSettings.setAppCacheEnabled(flag);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        webSettings.setLoadsImagesAutomatically(flag);
    }
}
