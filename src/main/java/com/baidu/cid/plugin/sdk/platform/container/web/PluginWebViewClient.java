/*
 * Intercepts navigation in a plugin web view and sends custom-scheme links either to a service
 * call on the view or to the message router. After each page load it injects scripts into the page
 * and re-registers the page's JS services. The nested bridge turns feed save and load calls from
 * the page into EventBus events; load results go back to the page through a named JS callback.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.PluginContacts;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class PluginWebViewClient extends WebViewClient {

    private PluginWebView webView;
    /**
     * Written on every page start but not read in this class.
     */
    private String mLastLoadUrl = "";

    public PluginWebViewClient(PluginWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        System.out.println("onReceivedError =" + error.toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // the plugin link's query is read from the URL still encoded, so an encoded '&' or '#'
        // stays inside the plugin_data value
        String encodedUrl = url;
        try {
            // Rewrites each '%' not followed by two hex digits as "%25" so URLDecoder does not
            // reject stray percent signs; for example "a%zz" becomes "a%25zz" and decodes back to
            // "a%zz". If decoding fails, url keeps its original value.
            encodedUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            url = URLDecoder.decode(encodedUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("shouldOverrideUrlLoading =" + url);
        // "plugin-service" must be tested before "plugin", because it also starts with "plugin"
        // and would otherwise be sent to plugin rendering.
        if (!TextUtils.isEmpty(url) && url.startsWith("plugin-service")) {
            webView.callServiceFunction(url);
            return true;
        } else if(!TextUtils.isEmpty(url) && url.startsWith("plugin")) {
            Uri uri = Uri.parse(encodedUrl);
            String data = uri.getQueryParameter("plugin_data");
            if(!TextUtils.isEmpty(data)) {
                // Keeps only the text after the first '='; for example "k=v=w" becomes "v=w". With
                // no '=', indexOf returns -1, so the whole value is kept.
                data = data.substring(data.indexOf("=")+1);
            }
            // The link's authority selects the plugin to render.
            MessageModel message = MessageModel.Builder.getRenderPluginMessage(uri.getAuthority(), data);
            MessageRouter.getInstance().sendSyncMessage(message);
            return true;
        } else if(!TextUtils.isEmpty(url) && url.startsWith("laike")){
            // The whole decoded URL is handed to the message model.
            MessageModel msg = new MessageModel(url);
            MessageRouter.getInstance().sendSyncMessage(msg);
            return true;
        }

        // Any other URL gets the default WebView handling.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared here and set again in onPageFinished, so the flag is false while a load is in
        // progress.
        webView.isLoadPageFinished = false;
        mLastLoadUrl = url;
        System.out.println("onPageStarted =" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        System.out.println("onPageFinished =" + url);
        webView.isLoadPageFinished = true;
        System.out.println("onPageFinished loadLocalMainJs=" + url);
        // Runs after every finished load, including reloads, so the main script and JS services
        // are present on each new page.
        webView.loadLocalMainJs();
        webView.reLoadRegisterJSService();
        // The header ready script is never cleared, so it is injected on every page finish.
        if (!TextUtils.isEmpty(PluginContacts.PLUGIN_HEADER_READY_JS)) {
            webView.loadHeaderJs(PluginContacts.PLUGIN_HEADER_READY_JS);
        }
        if (!TextUtils.isEmpty(PluginContacts.PLUGIN_BUSINESS_READY_JS)) {
            webView.loadHeaderJs(PluginContacts.PLUGIN_BUSINESS_READY_JS);
            webView.loadHeaderJs(PluginContacts.PLUGIN_CALL_READY_JS);
            // The business and call ready scripts are injected once and then emptied, so later
            // loads skip them. The call script is injected only when a business script is also
            // set.
            PluginContacts.PLUGIN_BUSINESS_READY_JS = "";
            PluginContacts.PLUGIN_CALL_READY_JS = "";
        }
    }

    public static class AndroidJSInterface {
        public PluginWebView webView;

        public AndroidJSInterface(PluginWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void saveFeedsToStorage(String feeds, String type) {
            // Posts a save event with feeds and type set and the lookup fields and listener left
            // null.
            EventBus.getDefault().post(new JSInterfaceEvent(feeds, type, null, null, null, null, 101));
        }

        @JavascriptInterface
        public void getFeedsFromStorage(String feedsId, String fromSource, String mainAuthority, final String callBack) {
            EventBus.getDefault().post(new JSInterfaceEvent(null, null, feedsId, fromSource, mainAuthority, new JSInterfaceEvent.IGetFeedsListener() {
                @Override
                public void onFeedsGet(String returnType, String feedsType) {
                    // JSONObject.quote turns each value into an escaped JS string literal, and
                    // String.valueOf turns null into "null". The callback name is inserted as
                    // given, without quoting.
                    webView.loadHeaderJs("javascript:" + callBack + "(" + JSONObject.quote(String.valueOf(returnType)) + "," + JSONObject.quote(String.valueOf(feedsType)) + ");");
                }
            }, 100));
        }
    }
}
