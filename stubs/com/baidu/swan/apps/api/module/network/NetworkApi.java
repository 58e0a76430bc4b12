// Plain stand-in for the mini-app engine's NetworkApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.network;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class NetworkApi {
    public NetworkApi() {
    }

    public NetworkApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult getNetworkType() {
        return null;
    }

    public ISwanApiResult networkStatusChange(String text) {
        return null;
    }
}
