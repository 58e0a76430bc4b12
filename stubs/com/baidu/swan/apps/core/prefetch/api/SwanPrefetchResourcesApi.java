// Plain stand-in for the mini-app engine's SwanPrefetchResourcesApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.prefetch.api;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanPrefetchResourcesApi {
    public SwanPrefetchResourcesApi() {
    }

    public SwanPrefetchResourcesApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult rL(String text) {
        return null;
    }
}
