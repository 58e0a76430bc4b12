// Plain stand-in for the mini-app engine's CheckSessionApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CheckSessionApi {
    public CheckSessionApi() {
    }

    public CheckSessionApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nH(String text) {
        return null;
    }
}
