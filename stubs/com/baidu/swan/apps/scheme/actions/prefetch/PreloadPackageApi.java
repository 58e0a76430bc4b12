// Plain stand-in for the mini-app engine's PreloadPackageApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.scheme.actions.prefetch;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PreloadPackageApi {
    public PreloadPackageApi() {
    }

    public PreloadPackageApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult Ak(String text) {
        return null;
    }
}
