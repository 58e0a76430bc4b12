// Plain stand-in for the mini-app engine's LoginApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.api.module.account;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class LoginApi {
    public LoginApi() {
    }

    public LoginApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult afJ() {
        return null;
    }

    public ISwanApiResult nI(String text) {
        return null;
    }

    public ISwanApiResult nJ(String text) {
        return null;
    }

    public static class LoginTimeoutConfig {
        public LoginTimeoutConfig() {
        }
    }
}
