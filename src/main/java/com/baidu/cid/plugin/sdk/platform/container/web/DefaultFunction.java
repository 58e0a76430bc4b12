/*
 * Default IFunction that ignores the incoming data and, when a callback is supplied, answers it
 * with an empty string.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

public class DefaultFunction implements IFunction {
    @Override
    public void handler(String data, IFunctionCallBack function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
