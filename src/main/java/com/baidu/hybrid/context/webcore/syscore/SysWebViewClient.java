/*
 * Bridges platform WebViewClient callbacks to an optional IWebViewClientProxy, handing the proxy
 * the IWebCoreProxy instead of the raw WebView. For navigation and request interception, the proxy
 * answers first, and the default runs only when the proxy declines with false or null. Page start,
 * page finish, load errors and SSL errors notify the proxy, and the default also runs. A
 * ResourceResponse from the proxy is converted with parseToWebResourceResponse before it goes back
 * to the WebView.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.context.webcore.IWebViewClientProxy;
import com.baidu.hybrid.context.webcore.ResourceResponse;

public class SysWebViewClient extends WebViewClient {

  private IWebCoreProxy webCore;
  /**
   * Null until setWebViewClientProxy is called; every callback checks it.
   */
  private IWebViewClientProxy webViewClient;

  public SysWebViewClient(IWebCoreProxy webCore) {
      this(webCore, null);
  }

  public SysWebViewClient(IWebCoreProxy webCore, IWebViewClientProxy webViewClient) {
      this.webCore = webCore;
      this.webViewClient = webViewClient;
  }

  public void setWebViewClientProxy(IWebViewClientProxy webViewClient) {
      this.webViewClient = webViewClient;
  }

  @Override
  public boolean shouldOverrideUrlLoading(
      WebView view, String url) {

    if (webViewClient != null) {
      // True means the proxy took over the URL and the WebView will not load it. False falls
      // through to the default.
      boolean rs = webViewClient.shouldOverrideUrlLoading(webCore, url);
      if (rs) {
        return rs;
      }
    }

    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Here the default runs before the proxy, while in onPageFinished and the error callbacks it
      // runs after.
      super.onPageStarted(view, url, favicon);
      if (webViewClient != null) {
          webViewClient.onPageStarted(webCore, url, favicon);
      }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (webViewClient != null) {
        webViewClient.onPageFinished(webCore, url);
    }
    super.onPageFinished(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(
      WebView view, String url) {
    if (webViewClient != null) {
      ResourceResponse rep = webViewClient.shouldInterceptRequest(webCore, url);
      // A null response means the proxy declined, so the WebView fetches the resource as usual.
      if (rep != null) {
          return rep.parseToWebResourceResponse();
      }
    }
    // This string-URL form serves older platform levels; the WebResourceRequest overload below
    // receives the full request on newer ones.
    return super.shouldInterceptRequest(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    if (webViewClient != null) {
      ResourceResponse rep = webViewClient.shouldInterceptRequest(webCore, request);
      if (rep != null) {
          return rep.parseToWebResourceResponse();
      }
    }
    return super.shouldInterceptRequest(view, request);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    if (webViewClient != null) {
        webViewClient.onReceivedError(webCore, errorCode, description, failingUrl);
    }
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    if (webViewClient != null) {
      // The proxy receives a wrapped handler, and afterwards the default still runs with the
      // original handler.
      webViewClient.onReceivedSslError(webCore, new SysSslErrorHandler (handler), error);
    }
    super.onReceivedSslError(view, handler, error);
  }

}
