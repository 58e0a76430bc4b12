// Plain stand-in for the mini-app engine's SwanPostMsgToWebViewApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
