package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanWebViewInspect;

public class DefaultSwanWebViewInspect implements ISwanWebViewInspect {
    public DefaultSwanWebViewInspect() {
    }

    public boolean isInspectEnabled() {
        return false;
    }
}
