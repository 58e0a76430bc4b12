// Plain stand-in for the mini-app engine's PreLoadSubPackageApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.basic;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PreLoadSubPackageApi {
    public PreLoadSubPackageApi() {
    }

    public PreLoadSubPackageApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nL(String text) {
        return null;
    }

    public ISwanApiResult nM(String text) {
        return null;
    }
}
