/*
 * Adapts the Android WebView custom view callback to ICustomViewCallback by forwarding
 * onCustomViewHidden; the wrapped callback must be non-null when that call is made.
 */
package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.ICustomViewCallback;
import android.webkit.WebChromeClient;

public class SysCustomViewCallBack implements ICustomViewCallback {

    private WebChromeClient.CustomViewCallback callback;

    public SysCustomViewCallBack(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCustomViewHidden() {
        this.callback.onCustomViewHidden();
    }
}
