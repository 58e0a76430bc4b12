// Plain stand-in for the mini-app engine's CloseAppApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
