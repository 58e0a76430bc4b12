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
