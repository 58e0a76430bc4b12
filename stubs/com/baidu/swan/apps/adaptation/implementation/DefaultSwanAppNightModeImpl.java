// Plain stand-in for the mini-app engine's DefaultSwanAppNightModeImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode;

public class DefaultSwanAppNightModeImpl extends AbsSwanAppNightMode {
    public DefaultSwanAppNightModeImpl() {
    }

    public void applyNightMode(boolean flag) {
    }
}
