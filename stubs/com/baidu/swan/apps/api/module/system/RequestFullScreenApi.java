// Plain stand-in for the mini-app engine's RequestFullScreenApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class RequestFullScreenApi {
    public RequestFullScreenApi() {
    }

    public RequestFullScreenApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pk(String text) {
        return null;
    }
}
