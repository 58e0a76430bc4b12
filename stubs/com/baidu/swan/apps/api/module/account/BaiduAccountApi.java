// Plain stand-in for the mini-app engine's BaiduAccountApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class BaiduAccountApi {
    public BaiduAccountApi() {
    }

    public BaiduAccountApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult afI() {
        return null;
    }
}
