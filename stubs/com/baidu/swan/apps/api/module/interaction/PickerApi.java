// Plain stand-in for the mini-app engine's PickerApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PickerApi {
    public PickerApi() {
    }

    public PickerApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult of(String text) {
        return null;
    }

    public ISwanApiResult og(String text) {
        return null;
    }

    public ISwanApiResult oh(String text) {
        return null;
    }

    public ISwanApiResult oi(String text) {
        return null;
    }
}
