package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppBrotliDecrypt {
    public DefaultSwanAppBrotliDecrypt() {
    }
}
