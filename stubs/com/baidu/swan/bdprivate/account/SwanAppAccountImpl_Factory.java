// Plain stand-in for the mini-app engine's SwanAppAccountImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.account;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount;

public class SwanAppAccountImpl_Factory {
    public SwanAppAccountImpl_Factory() {
    }

    public static ISwanAppAccount getSwanAppAccountImpl() {
        return null;
    }
}
