package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class LogApi {
    public LogApi() {
    }

    public LogApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pz(String text) {
        return null;
    }
}
