package com.baidu.swan.apps.api.module.utils;

public class UbcFlowJarApi {
    public UbcFlowJarApi() {
    }
}
