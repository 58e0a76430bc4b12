package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppTeenMode;

public class DefaultSwanAppTeenModeImpl implements AbsSwanAppTeenMode {
    public DefaultSwanAppTeenModeImpl() {
    }

    public String getStatus() {
        return null;
    }

    public String getTeenModePrompt() {
        return null;
    }

    public boolean isTeenMode() {
        return false;
    }
}
