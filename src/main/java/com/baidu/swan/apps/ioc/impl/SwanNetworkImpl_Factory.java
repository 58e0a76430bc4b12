package com.baidu.swan.apps.ioc.impl;

import com.baidu.swan.network.ISwanNetwork;

public class SwanNetworkImpl_Factory {
    public SwanNetworkImpl_Factory() {
    }

    public static ISwanNetwork get() {
        return null;
    }
}
