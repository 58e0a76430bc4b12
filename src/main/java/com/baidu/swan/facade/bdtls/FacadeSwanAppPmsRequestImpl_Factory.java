package com.baidu.swan.facade.bdtls;

import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;

public class FacadeSwanAppPmsRequestImpl_Factory {
    public FacadeSwanAppPmsRequestImpl_Factory() {
    }

    public static ISwanAppPmsRequest getFacadeSwanAppPmsRequestImpl() {
        return null;
    }
}
