// Plain stand-in for the mini-app engine's HandleExceptionApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class HandleExceptionApi {
    public HandleExceptionApi() {
    }

    public HandleExceptionApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult py(String text) {
        return null;
    }
}
