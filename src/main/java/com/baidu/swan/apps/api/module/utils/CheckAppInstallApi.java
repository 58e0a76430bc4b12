package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CheckAppInstallApi {
    public CheckAppInstallApi() {
    }

    public CheckAppInstallApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pr(String text) {
        return null;
    }
}
