// Plain stand-in for the mini-app engine's LogApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class LogApi {
    public LogApi() {
    }

    public LogApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pz(String text) {
        return null;
    }
}
