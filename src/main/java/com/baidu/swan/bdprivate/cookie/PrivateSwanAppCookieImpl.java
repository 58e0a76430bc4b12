package com.baidu.swan.bdprivate.cookie;

public class PrivateSwanAppCookieImpl {
    public PrivateSwanAppCookieImpl() {
    }
}
