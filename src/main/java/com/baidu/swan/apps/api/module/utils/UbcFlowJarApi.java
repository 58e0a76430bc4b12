package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class UbcFlowJarApi {
    public UbcFlowJarApi() {
    }

    public UbcFlowJarApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pL(String text) {
        return null;
    }
}
