package com.baidu.swan.apps.adaptation.webview.impl;

public class SwanAppKernelAdapterProducer {
    public SwanAppKernelAdapterProducer() {
    }

    // TODO-I14 unknown: ["deref:getAdapter"] com/baidu/swan/apps/framework/SwanFrameProvider.java:332
    public static Object getInstance() {
        return null;
    }
}
