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
