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
