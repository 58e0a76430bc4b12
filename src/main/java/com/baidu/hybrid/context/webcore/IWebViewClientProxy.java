/*
 * Engine-neutral page-load callbacks that take IWebCoreProxy and proxy handler types. Intercepted
 * requests are answered with ResourceResponse, which parseToWebResourceResponse turns into a
 * platform response.
 */
package com.baidu.hybrid.context.webcore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceRequest;

/**
 * Page-loading callbacks of an IWebCoreProxy. A null ResourceResponse lets the request load
 * normally.
 */
public interface IWebViewClientProxy {

    boolean shouldOverrideUrlLoading(IWebCoreProxy view, String url);

    void onPageStarted(IWebCoreProxy view, String url, Bitmap favicon);

    void onPageFinished(IWebCoreProxy view, String url);

    /**
     * Takes only a URL; the other overload carries the platform WebResourceRequest.
     */
    ResourceResponse shouldInterceptRequest(IWebCoreProxy view, String url);

    ResourceResponse shouldInterceptRequest(IWebCoreProxy view, WebResourceRequest request);

    void onReceivedError(IWebCoreProxy view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(IWebCoreProxy view, ISslErrorHandlerProxy handler, SslError error);
}
