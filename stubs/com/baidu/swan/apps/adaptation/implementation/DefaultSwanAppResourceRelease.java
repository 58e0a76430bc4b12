// Plain stand-in for the mini-app engine's DefaultSwanAppResourceRelease (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppResourceRelease;

public class DefaultSwanAppResourceRelease implements ISwanAppResourceRelease {
    public DefaultSwanAppResourceRelease() {
    }

    public void releaseResources() {
    }
}
