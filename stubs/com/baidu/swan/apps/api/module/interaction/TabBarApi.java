// Plain stand-in for the mini-app engine's TabBarApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class TabBarApi {
    public TabBarApi() {
    }

    public TabBarApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult ol(String text) {
        return null;
    }

    public ISwanApiResult om(String text) {
        return null;
    }

    public ISwanApiResult oo(String text) {
        return null;
    }

    public ISwanApiResult op(String text) {
        return null;
    }
}
