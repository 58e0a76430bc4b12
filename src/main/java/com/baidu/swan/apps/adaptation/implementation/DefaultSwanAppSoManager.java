package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSoManager;

public class DefaultSwanAppSoManager implements ISwanAppSoManager {
    public DefaultSwanAppSoManager() {
    }

    public String[] getSoNames() {
        return null;
    }

    public String getSoVersion() {
        return null;
    }

    public boolean isSoReady() {
        return false;
    }
}
