// Plain stand-in for the mini-app engine's CommonSysInfoApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class CommonSysInfoApi {
    public CommonSysInfoApi() {
    }

    public CommonSysInfoApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pv(String text) {
        return null;
    }
}
