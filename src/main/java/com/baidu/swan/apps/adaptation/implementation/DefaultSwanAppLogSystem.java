package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppLogSystem {
    public DefaultSwanAppLogSystem() {
    }
}
