package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISmartLaunchTracer;

public class DefaultSmartLaunchTracer implements ISmartLaunchTracer {
    public DefaultSmartLaunchTracer() {
    }
}
