package com.baidu.swan.apps.ioc.impl;

public class SwanNetworkImpl_Factory {
    public SwanNetworkImpl_Factory() {
    }
}
