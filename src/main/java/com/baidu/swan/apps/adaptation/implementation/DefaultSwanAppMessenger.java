package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppMessenger {
    public DefaultSwanAppMessenger() {
    }
}
