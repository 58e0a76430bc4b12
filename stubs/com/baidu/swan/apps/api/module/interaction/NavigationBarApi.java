// Plain stand-in for the mini-app engine's NavigationBarApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class NavigationBarApi {
    public NavigationBarApi() {
    }

    public NavigationBarApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult oa(String text) {
        return null;
    }

    public ISwanApiResult ob(String text) {
        return null;
    }

    public ISwanApiResult oc(String text) {
        return null;
    }

    public ISwanApiResult od(String text) {
        return null;
    }
}
