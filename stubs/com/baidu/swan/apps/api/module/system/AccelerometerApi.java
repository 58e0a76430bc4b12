// Plain stand-in for the mini-app engine's AccelerometerApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class AccelerometerApi {
    public AccelerometerApi() {
    }

    public AccelerometerApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agL() {
        return null;
    }

    public ISwanApiResult pa(String text) {
        return null;
    }
}
