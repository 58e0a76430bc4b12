// Plain stand-in for the mini-app engine's PrivateSwanAppCookieImpl (the engine is not rebuilt here): its members do nothing or answer empty.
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
