// Plain stand-in for the mini-app engine's PreviewImageApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PreviewImageApi {
    public PreviewImageApi() {
    }

    public PreviewImageApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pJ(String text) {
        return null;
    }
}
