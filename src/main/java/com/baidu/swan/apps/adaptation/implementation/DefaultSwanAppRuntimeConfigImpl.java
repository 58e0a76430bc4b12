package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppRuntimeConfigImpl {
    public DefaultSwanAppRuntimeConfigImpl() {
    }
}
