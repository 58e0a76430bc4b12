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
