// Plain stand-in for the mini-app engine's GetPerformanceLevelApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class GetPerformanceLevelApi {
    public GetPerformanceLevelApi() {
    }

    public GetPerformanceLevelApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult px(String text) {
        return null;
    }
}
