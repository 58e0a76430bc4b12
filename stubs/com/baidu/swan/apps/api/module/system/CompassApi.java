// Plain stand-in for the mini-app engine's CompassApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CompassApi {
    public CompassApi() {
    }

    public CompassApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agO() {
        return null;
    }

    public ISwanApiResult pd(String text) {
        return null;
    }
}
