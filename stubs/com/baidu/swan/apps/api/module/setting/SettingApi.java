// Plain stand-in for the mini-app engine's SettingApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.setting;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SettingApi {
    public SettingApi() {
    }

    public SettingApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult agA() {
        return null;
    }

    public ISwanApiResult agz() {
        return null;
    }

    public ISwanApiResult oN(String text) {
        return null;
    }

    public ISwanApiResult oO(String text) {
        return null;
    }

    public ISwanApiResult oP(String text) {
        return null;
    }
}
