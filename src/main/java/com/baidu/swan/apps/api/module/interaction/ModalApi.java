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
