package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppCookie {
    // TODO-I14 unknown: ["deref:getCookie"] com/baidu/swan/apps/ioc/impl/DefaultAdHelperImpl.java:64
    Object getCookieManager();
}
