package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostConfig;

public class DefaultSwanAppHostConfigImpl implements ISwanAppHostConfig {
    public DefaultSwanAppHostConfigImpl() {
    }

    public String getHostConfig() {
        return null;
    }
}
