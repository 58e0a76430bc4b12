// Plain stand-in for the mini-app engine's CheckAppInstallApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CheckAppInstallApi {
    public CheckAppInstallApi() {
    }

    public CheckAppInstallApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pr(String text) {
        return null;
    }
}
