// Plain stand-in for the mini-app engine's ExitFullScreenApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ExitFullScreenApi {
    public ExitFullScreenApi() {
    }

    public ExitFullScreenApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pf(String text) {
        return null;
    }
}
