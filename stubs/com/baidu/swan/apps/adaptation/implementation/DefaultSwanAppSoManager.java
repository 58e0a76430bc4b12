// Plain stand-in for the mini-app engine's DefaultSwanAppSoManager (the engine is not rebuilt here): its members do nothing or answer empty.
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
