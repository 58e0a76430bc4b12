// Plain stand-in for the mini-app engine's ShowSMSPanelApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class ShowSMSPanelApi {
    public ShowSMSPanelApi() {
    }

    public ShowSMSPanelApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pl(String text) {
        return null;
    }
}
