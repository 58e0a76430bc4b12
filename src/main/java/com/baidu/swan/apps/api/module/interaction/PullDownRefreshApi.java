package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PullDownRefreshApi {
    public PullDownRefreshApi() {
    }

    public PullDownRefreshApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult ok(String text) {
        return null;
    }
}
