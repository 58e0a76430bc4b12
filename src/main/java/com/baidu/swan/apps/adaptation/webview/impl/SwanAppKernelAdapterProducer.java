package com.baidu.swan.apps.adaptation.webview.impl;

public class SwanAppKernelAdapterProducer {
    public SwanAppKernelAdapterProducer() {
    }
}
