package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanTTSEventManager;

public class DefaultSwanTTSEventManager implements ISwanTTSEventManager {
    public DefaultSwanTTSEventManager() {
    }
}
