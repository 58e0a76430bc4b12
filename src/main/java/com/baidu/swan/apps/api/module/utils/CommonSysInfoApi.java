package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CommonSysInfoApi {
    public CommonSysInfoApi() {
    }

    public CommonSysInfoApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pv(String text) {
        return null;
    }
}
