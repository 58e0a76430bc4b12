package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSmartLaunchTracer {
    public DefaultSmartLaunchTracer() {
    }
}
