package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class GetDeviceProfileApi {
    public GetDeviceProfileApi() {
    }

    public GetDeviceProfileApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pg(String text) {
        return null;
    }
}
