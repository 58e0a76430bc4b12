// Plain stand-in for the mini-app engine's DefaultSwanAppBrotliDecrypt (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBrotliDecrypt;

public class DefaultSwanAppBrotliDecrypt implements ISwanAppBrotliDecrypt {
    public DefaultSwanAppBrotliDecrypt() {
    }
}
