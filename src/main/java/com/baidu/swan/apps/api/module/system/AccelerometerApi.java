package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class AccelerometerApi {
    public AccelerometerApi() {
    }

    public AccelerometerApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agL() {
        return null;
    }

    public ISwanApiResult pa(String text) {
        return null;
    }
}
