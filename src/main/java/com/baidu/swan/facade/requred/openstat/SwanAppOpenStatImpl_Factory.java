package com.baidu.swan.facade.requred.openstat;

public class SwanAppOpenStatImpl_Factory {
    public SwanAppOpenStatImpl_Factory() {
    }
}
