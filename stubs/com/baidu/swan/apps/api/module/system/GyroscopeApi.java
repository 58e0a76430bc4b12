// Plain stand-in for the mini-app engine's GyroscopeApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class GyroscopeApi {
    public GyroscopeApi() {
    }

    public GyroscopeApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agR() {
        return null;
    }

    public ISwanApiResult ph(String text) {
        return null;
    }
}
