// Plain stand-in for the mini-app engine's DefaultSwanDisplayImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanDisplay;

public class DefaultSwanDisplayImpl implements ISwanDisplay {
    public DefaultSwanDisplayImpl() {
    }

    public String getDeviceType() {
        return null;
    }

    public String getDisplayMode() {
        return null;
    }

    public String getOrientation() {
        return null;
    }
}
