// Plain stand-in for the mini-app engine's DefaultSwanWebViewInspect (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanWebViewInspect;

public class DefaultSwanWebViewInspect implements ISwanWebViewInspect {
    public DefaultSwanWebViewInspect() {
    }

    public boolean isInspectEnabled() {
        return false;
    }
}
