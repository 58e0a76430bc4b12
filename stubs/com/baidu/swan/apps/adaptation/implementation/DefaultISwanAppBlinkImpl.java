// Plain stand-in for the mini-app engine's DefaultISwanAppBlinkImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBlink;

public class DefaultISwanAppBlinkImpl implements ISwanAppBlink {
    public DefaultISwanAppBlinkImpl() {
    }
}
