package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CloseAppApi {
    public CloseAppApi() {
    }

    public CloseAppApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pu(String text) {
        return null;
    }
}
