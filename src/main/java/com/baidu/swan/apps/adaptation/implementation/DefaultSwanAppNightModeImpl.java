package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode;

public class DefaultSwanAppNightModeImpl extends AbsSwanAppNightMode {
    public DefaultSwanAppNightModeImpl() {
    }

    public void applyNightMode(boolean flag) {
    }
}
