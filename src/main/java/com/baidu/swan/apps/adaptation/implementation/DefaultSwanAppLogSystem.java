package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem;

public class DefaultSwanAppLogSystem implements ISwanAppLogSystem {
    public DefaultSwanAppLogSystem() {
    }

    public void flush(boolean flag) {
    }
}
