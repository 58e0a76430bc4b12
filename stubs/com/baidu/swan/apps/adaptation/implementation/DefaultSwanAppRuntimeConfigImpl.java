// Plain stand-in for the mini-app engine's DefaultSwanAppRuntimeConfigImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRuntimeConfig;

public class DefaultSwanAppRuntimeConfigImpl implements ISwanAppRuntimeConfig {
    public DefaultSwanAppRuntimeConfigImpl() {
    }

    public String getAppName() {
        return null;
    }

    public String getBuildChannel() {
        return null;
    }

    public String getHostName() {
        return null;
    }

    public String getRuntimeVersion() {
        return null;
    }
}
