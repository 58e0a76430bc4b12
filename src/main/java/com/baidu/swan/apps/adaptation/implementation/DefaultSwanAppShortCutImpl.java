package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppShortCut;

public class DefaultSwanAppShortCutImpl implements ISwanAppShortCut {
    public DefaultSwanAppShortCutImpl() {
    }

    public boolean isShortcutSupported() {
        return false;
    }
}
