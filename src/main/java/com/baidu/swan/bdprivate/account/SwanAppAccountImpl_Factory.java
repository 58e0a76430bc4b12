package com.baidu.swan.bdprivate.account;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount;

public class SwanAppAccountImpl_Factory {
    public SwanAppAccountImpl_Factory() {
    }

    public static ISwanAppAccount getSwanAppAccountImpl() {
        return null;
    }
}
