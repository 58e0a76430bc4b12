// Plain stand-in for the mini-app engine's PullDownRefreshApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PullDownRefreshApi {
    public PullDownRefreshApi() {
    }

    public PullDownRefreshApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult ok(String text) {
        return null;
    }
}
