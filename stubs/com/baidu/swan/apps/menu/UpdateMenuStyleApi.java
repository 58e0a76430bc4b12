// Plain stand-in for the mini-app engine's UpdateMenuStyleApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.menu;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class UpdateMenuStyleApi {
    public UpdateMenuStyleApi() {
    }

    public UpdateMenuStyleApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult wJ(String text) {
        return null;
    }
}
