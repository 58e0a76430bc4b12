// Plain stand-in for the mini-app engine's DefaultSwanAppShortCutImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppShortCut;

public class DefaultSwanAppShortCutImpl implements ISwanAppShortCut {
    public DefaultSwanAppShortCutImpl() {
    }

    public boolean isShortcutSupported() {
        return false;
    }
}
