// Plain stand-in for the mini-app engine's ModalApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ModalApi {
    public ModalApi() {
    }

    public ModalApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nZ(String text) {
        return null;
    }
}
