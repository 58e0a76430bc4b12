// Plain stand-in for the mini-app engine's DesktopShortcutApi (the engine is not rebuilt here): its members do nothing or answer empty.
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
