package com.baidu.swan.bdprivate.cookie;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCookie;

public class PrivateSwanAppCookieImpl implements ISwanAppCookie {
    public PrivateSwanAppCookieImpl() {
    }

    public CookieManager getCookieManager() {
        return null;
    }
}
