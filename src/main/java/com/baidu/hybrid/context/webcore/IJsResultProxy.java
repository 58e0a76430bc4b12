/*
 * Handed to onJsAlert; SysJsResult forwards both calls to the platform JsResult.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Answers a JavaScript alert or confirm dialog.
 */
public interface IJsResultProxy {

    void confirm();

    void cancel();
}
