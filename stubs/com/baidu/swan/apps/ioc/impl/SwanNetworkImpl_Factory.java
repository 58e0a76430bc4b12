// Plain stand-in for the mini-app engine's SwanNetworkImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.ioc.impl;

import com.baidu.swan.network.ISwanNetwork;

public class SwanNetworkImpl_Factory {
    public SwanNetworkImpl_Factory() {
    }

    public static ISwanNetwork get() {
        return null;
    }
}
