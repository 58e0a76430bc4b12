// Plain stand-in for the mini-app engine's BrightnessApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class BrightnessApi {
    public BrightnessApi() {
    }

    public BrightnessApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agM() {
        return null;
    }
}
