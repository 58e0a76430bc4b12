// Plain stand-in for the mini-app engine's PageScrollToApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PageScrollToApi {
    public PageScrollToApi() {
    }

    public PageScrollToApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult oe(String text) {
        return null;
    }
}
