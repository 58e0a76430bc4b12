// Plain stand-in for the mini-app engine's CalcMD5Api (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CalcMD5Api {
    public CalcMD5Api() {
    }

    public CalcMD5Api(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pq(String text) {
        return null;
    }
}
