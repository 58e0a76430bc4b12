package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class HandleExceptionApi {
    public HandleExceptionApi() {
    }

    public HandleExceptionApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult py(String text) {
        return null;
    }
}
