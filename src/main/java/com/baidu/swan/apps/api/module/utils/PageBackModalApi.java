package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PageBackModalApi {
    public PageBackModalApi() {
    }

    public PageBackModalApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pH(String text) {
        return null;
    }

    public ISwanApiResult pI(String text) {
        return null;
    }
}
