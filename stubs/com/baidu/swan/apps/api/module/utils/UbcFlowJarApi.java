// Plain stand-in for the mini-app engine's UbcFlowJarApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
