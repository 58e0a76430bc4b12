/*
 * Wraps one platform JsResult and forwards confirm and cancel to it unchanged, so an answer given
 * through IJsResultProxy reaches the page's dialog.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.webkit.JsResult;

import com.baidu.hybrid.context.webcore.IJsResultProxy;

/**
 * Adapts JsResult to IJsResultProxy. The wrapped result must not be null.
 */
public class SysJsResult implements IJsResultProxy {

    private JsResult result;

    public SysJsResult(JsResult result) {
        this.result = result;
    }

    @Override
    public void confirm() {
        result.confirm();
    }

    @Override
    public void cancel() {
        result.cancel();
    }
}
