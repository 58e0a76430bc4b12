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
