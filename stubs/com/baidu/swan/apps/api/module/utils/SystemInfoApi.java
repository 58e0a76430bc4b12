// Plain stand-in for the mini-app engine's SystemInfoApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SystemInfoApi {
    public SystemInfoApi() {
    }

    public SystemInfoApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult ahA() {
        return null;
    }

    public ISwanApiResult ahy() {
        return null;
    }

    public ISwanApiResult ahz() {
        return null;
    }

    public ISwanApiResult pK(String text) {
        return null;
    }
}
