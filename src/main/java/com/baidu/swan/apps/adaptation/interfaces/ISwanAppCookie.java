/*
 * Supplies a single CookieManager from the searchbox http cookie package.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.searchbox.http.cookie.CookieManager;

public interface ISwanAppCookie {
    CookieManager getCookieManager();
}
