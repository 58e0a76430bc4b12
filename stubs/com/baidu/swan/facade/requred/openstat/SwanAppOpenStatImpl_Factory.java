// Plain stand-in for the mini-app engine's SwanAppOpenStatImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.requred.openstat;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppOpenStat;

public class SwanAppOpenStatImpl_Factory {
    public SwanAppOpenStatImpl_Factory() {
    }

    public static ISwanAppOpenStat getSwanAppOpenStatImpl() {
        return null;
    }
}
