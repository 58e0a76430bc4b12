package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ClipboardApi {
    public ClipboardApi() {
    }

    public ClipboardApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agN() {
        return null;
    }

    public ISwanApiResult pc(String text) {
        return null;
    }
}
