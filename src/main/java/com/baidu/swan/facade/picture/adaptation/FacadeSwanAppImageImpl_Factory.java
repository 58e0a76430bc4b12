package com.baidu.swan.facade.picture.adaptation;

public class FacadeSwanAppImageImpl_Factory {
    public FacadeSwanAppImageImpl_Factory() {
    }
}
