// Plain stand-in for the mini-app engine's DeviceInfoApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class DeviceInfoApi {
    public DeviceInfoApi() {
    }

    public DeviceInfoApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pe(String text) {
        return null;
    }
}
