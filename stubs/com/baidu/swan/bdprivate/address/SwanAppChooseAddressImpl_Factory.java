// Plain stand-in for the mini-app engine's SwanAppChooseAddressImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.address;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseAddress;

public class SwanAppChooseAddressImpl_Factory {
    public SwanAppChooseAddressImpl_Factory() {
    }

    public static ISwanAppChooseAddress getSwanAppChooseAddressImpl() {
        return null;
    }
}
