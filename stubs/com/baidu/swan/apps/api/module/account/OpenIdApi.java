// Plain stand-in for the mini-app engine's OpenIdApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class OpenIdApi {
    public OpenIdApi() {
    }

    public OpenIdApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nK(String text) {
        return null;
    }
}
