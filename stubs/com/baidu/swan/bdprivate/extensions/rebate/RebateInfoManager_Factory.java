// Plain stand-in for the mini-app engine's RebateInfoManager_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.extensions.rebate;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRebateInfo;

public class RebateInfoManager_Factory {
    public RebateInfoManager_Factory() {
    }

    public static ISwanAppRebateInfo getRebateInfoManager() {
        return null;
    }
}
