package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PhoneCallApi {
    public PhoneCallApi() {
    }

    public PhoneCallApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pi(String text) {
        return null;
    }
}
