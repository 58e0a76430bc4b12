package com.baidu.swan.apps.alliance.login.action;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class AllianceAccountApi {
    public AllianceAccountApi() {
    }

    public AllianceAccountApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult nz(String text) {
        return null;
    }
}
