// Plain stand-in for the mini-app engine's LoadingViewApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class LoadingViewApi {
    public LoadingViewApi() {
    }

    public LoadingViewApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult afS() {
        return null;
    }

    public ISwanApiResult nY(String text) {
        return null;
    }
}
