package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPreload;

public class DefaultSwanAppPreloadImpl implements ISwanAppPreload {
    public DefaultSwanAppPreloadImpl() {
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    public void setPreloadEnabled(boolean flag) {
    }
}
