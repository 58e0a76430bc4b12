package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppUBC {
    public DefaultSwanAppUBC() {
    }
}
