package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBlink;

public class DefaultISwanAppBlinkImpl implements ISwanAppBlink {
    public DefaultISwanAppBlinkImpl() {
    }
}
