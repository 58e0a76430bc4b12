package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppResourceRelease;

public class DefaultSwanAppResourceRelease implements ISwanAppResourceRelease {
    public DefaultSwanAppResourceRelease() {
    }

    public void releaseResources() {
    }
}
