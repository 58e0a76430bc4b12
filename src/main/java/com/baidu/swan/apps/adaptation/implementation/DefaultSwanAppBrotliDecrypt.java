package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBrotliDecrypt;

public class DefaultSwanAppBrotliDecrypt implements ISwanAppBrotliDecrypt {
    public DefaultSwanAppBrotliDecrypt() {
    }
}
