/*
 * Adapts Android's JsPromptResult to IJsPromptResultProxy, so confirm hands the given value to the
 * WebView prompt as its answer.
 */
package com.baidu.hybrid.context.webcore.syscore;

import com.baidu.hybrid.context.webcore.IJsPromptResultProxy;
import android.webkit.JsPromptResult;

public class SysJsPromptResult implements IJsPromptResultProxy {

    private JsPromptResult result;

    public SysJsPromptResult(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void confirm(String value) {
        result.confirm(value);
    }
}
