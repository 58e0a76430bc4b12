// Plain stand-in for the mini-app engine's WebPopWindowApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class WebPopWindowApi {
    public WebPopWindowApi() {
    }

    public WebPopWindowApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult os(String text) {
        return null;
    }
}
