/*
 * Implements every IWebViewClientProxy callback with a neutral answer: false from
 * shouldOverrideUrlLoading, null from both shouldInterceptRequest overloads, so requests load
 * normally, and nothing for the notifications.
 */
package com.baidu.hybrid.context.webcore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;

/**
 * An IWebViewClientProxy that handles nothing, for subclasses that override single callbacks.
 */
public class DefaultWebViewClient implements IWebViewClientProxy {

    @Override
    public boolean shouldOverrideUrlLoading(IWebCoreProxy view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(IWebCoreProxy view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(IWebCoreProxy view, String url) {
    }

    @Override
    public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, String url) {
        return null;
    }

    @Override
    public ResourceResponse shouldInterceptRequest(IWebCoreProxy view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void onReceivedError(IWebCoreProxy view, int errorCode, String description, String failingUrl) {
    }

    /**
     * handler is neither proceeded nor cancelled here; a subclass that overrides this settles the
     * load by calling one of them.
     */
    @Override
    public void onReceivedSslError(IWebCoreProxy view, ISslErrorHandlerProxy handler, SslError error) {
    }
}
