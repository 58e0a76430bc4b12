package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppCloudRequestImpl {
    public DefaultSwanAppCloudRequestImpl() {
    }
}
