// Plain stand-in for the mini-app engine's DefaultSwanAppTeenModeImpl (the engine is not rebuilt here): its members do nothing or answer empty.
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
