// Plain stand-in for the mini-app engine's SoftKeyboardApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.keyboard;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SoftKeyboardApi {
    public SoftKeyboardApi() {
    }

    public SoftKeyboardApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agb() {
        return null;
    }

    public ISwanApiResult agd() {
        return null;
    }
}
