// Plain stand-in for the mini-app engine's RequestSubscribeFormIdApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.subscription;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class RequestSubscribeFormIdApi {
    public RequestSubscribeFormIdApi() {
    }

    public RequestSubscribeFormIdApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult oY(String text) {
        return null;
    }
}
