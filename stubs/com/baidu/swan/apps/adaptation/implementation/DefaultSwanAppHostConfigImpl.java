// Plain stand-in for the mini-app engine's DefaultSwanAppHostConfigImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostConfig;

public class DefaultSwanAppHostConfigImpl implements ISwanAppHostConfig {
    public DefaultSwanAppHostConfigImpl() {
    }

    public String getHostConfig() {
        return null;
    }
}
