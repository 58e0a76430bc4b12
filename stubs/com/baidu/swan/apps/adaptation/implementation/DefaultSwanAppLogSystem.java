// Plain stand-in for the mini-app engine's DefaultSwanAppLogSystem (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem;

public class DefaultSwanAppLogSystem implements ISwanAppLogSystem {
    public DefaultSwanAppLogSystem() {
    }

    public void flush(boolean flag) {
    }
}
