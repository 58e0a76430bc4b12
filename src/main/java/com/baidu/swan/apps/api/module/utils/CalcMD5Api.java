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
