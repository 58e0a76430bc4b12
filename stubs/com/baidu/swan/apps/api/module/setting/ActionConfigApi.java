// Plain stand-in for the mini-app engine's ActionConfigApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.setting;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ActionConfigApi {
    public ActionConfigApi() {
    }

    public ActionConfigApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agy() {
        return null;
    }
}
