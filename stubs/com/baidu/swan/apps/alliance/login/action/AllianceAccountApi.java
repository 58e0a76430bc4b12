// Plain stand-in for the mini-app engine's AllianceAccountApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
