// Plain stand-in for the mini-app engine's CallServiceApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.network;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CallServiceApi {
    public CallServiceApi() {
    }

    public CallServiceApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult callService(String text) {
        return null;
    }
}
