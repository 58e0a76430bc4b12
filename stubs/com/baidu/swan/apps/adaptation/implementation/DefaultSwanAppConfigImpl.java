// Plain stand-in for the mini-app engine's DefaultSwanAppConfigImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig;

public class DefaultSwanAppConfigImpl implements ISwanAppConfig {
    public DefaultSwanAppConfigImpl() {
    }

    public String getErrorPageUrl() {
        return null;
    }

    public void init() {
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isSimpleAttentionStyle() {
        return false;
    }

    public void updateMobStat() {
    }
}
