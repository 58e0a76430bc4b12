package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class GetPerformanceLevelApi {
    public GetPerformanceLevelApi() {
    }

    public GetPerformanceLevelApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult px(String text) {
        return null;
    }
}
