// Plain stand-in for the mini-app engine's SubscribeServiceApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.subscription;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SubscribeServiceApi {
    public SubscribeServiceApi() {
    }

    public SubscribeServiceApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult oZ(String text) {
        return null;
    }
}
