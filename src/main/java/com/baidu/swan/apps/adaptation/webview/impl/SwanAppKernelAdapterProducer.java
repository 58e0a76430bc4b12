package com.baidu.swan.apps.adaptation.webview.impl;

public class SwanAppKernelAdapterProducer {
    public SwanAppKernelAdapterProducer() {
    }

    public static SwanAppKernelAdapterProducer getInstance() {
        return null;
    }

    // TODO-I14 unknown: ["deref:getResultHandler"] com/baidu/swan/apps/framework/SwanFrameProvider.java:332
    public Object getAdapter() {
        return null;
    }
}
