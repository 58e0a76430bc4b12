// Plain stand-in for the mini-app engine's ClipboardApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
