// Plain stand-in for the mini-app engine's FacadeSwanAppPmsRequestImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.bdtls;

import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;

public class FacadeSwanAppPmsRequestImpl_Factory {
    public FacadeSwanAppPmsRequestImpl_Factory() {
    }

    public static ISwanAppPmsRequest getFacadeSwanAppPmsRequestImpl() {
        return null;
    }
}
