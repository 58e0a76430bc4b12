package com.baidu.swan.facade.bdtls;

public class FacadeSwanAppPmsRequestImpl_Factory {
    public FacadeSwanAppPmsRequestImpl_Factory() {
    }
}
