package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class DesktopShortcutApi {
    public DesktopShortcutApi() {
    }

    public DesktopShortcutApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult pw(String text) {
        return null;
    }
}
