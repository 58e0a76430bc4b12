package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class PhoneContactsApi {
    public PhoneContactsApi() {
    }

    public PhoneContactsApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pj(String text) {
        return null;
    }
}
