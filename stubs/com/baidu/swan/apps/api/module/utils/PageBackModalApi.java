// Plain stand-in for the mini-app engine's PageBackModalApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PageBackModalApi {
    public PageBackModalApi() {
    }

    public PageBackModalApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pH(String text) {
        return null;
    }

    public ISwanApiResult pI(String text) {
        return null;
    }
}
