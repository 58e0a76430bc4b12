// Plain stand-in for the mini-app engine's PhoneContactsApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
