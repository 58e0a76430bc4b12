package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanTTSEventManager {
    public DefaultSwanTTSEventManager() {
    }
}
