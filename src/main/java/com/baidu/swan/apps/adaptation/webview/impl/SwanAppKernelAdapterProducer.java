package com.baidu.swan.apps.adaptation.webview.impl;

import com.baidu.swan.apps.adaptation.webview.ISwanAppKernelAdapter;

public class SwanAppKernelAdapterProducer {
    public SwanAppKernelAdapterProducer() {
    }

    public static SwanAppKernelAdapterProducer getInstance() {
        return null;
    }

    public ISwanAppKernelAdapter getAdapter() {
        return null;
    }
}
