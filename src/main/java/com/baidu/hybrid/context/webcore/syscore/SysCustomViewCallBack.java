package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.ICustomViewCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Adapts the wrapped custom view callback to ICustomViewCallback. The callback must not be null.
 */
public class SysCustomViewCallBack implements ICustomViewCallback {

    private IX5WebChromeClient.CustomViewCallback callback;

    public SysCustomViewCallBack(IX5WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCustomViewHidden() {
        // Calls the wrapped callback directly, without a null check.
        this.callback.onCustomViewHidden();
    }
}
