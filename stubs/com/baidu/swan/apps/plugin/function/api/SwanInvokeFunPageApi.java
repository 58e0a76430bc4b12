// Plain stand-in for the mini-app engine's SwanInvokeFunPageApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.plugin.function.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanInvokeFunPageApi {
    public SwanInvokeFunPageApi() {
    }

    public SwanInvokeFunPageApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult yn(String text) {
        return null;
    }

    public ISwanApiResult yo(String text) {
        return null;
    }

    public ISwanApiResult yp(String text) {
        return null;
    }
}
