package com.baidu.swan.apps.api.module.basic;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanPostMsgToWebViewApi {
    public SwanPostMsgToWebViewApi() {
    }

    public SwanPostMsgToWebViewApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nN(String text) {
        return null;
    }
}
