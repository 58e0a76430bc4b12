package com.baidu.swan.apps.api.module.basic;

public class SwanPostMsgToWebViewApi {
    public SwanPostMsgToWebViewApi() {
    }
}
