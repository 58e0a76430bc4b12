// Plain stand-in for the mini-app engine's ToastApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ToastApi {
    public ToastApi() {
    }

    public ToastApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult afV() {
        return null;
    }

    public ISwanApiResult oq(String text) {
        return null;
    }
}
