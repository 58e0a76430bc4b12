package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class WebPopWindowApi {
    public WebPopWindowApi() {
    }

    public WebPopWindowApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult os(String text) {
        return null;
    }
}
