package com.baidu.swan.bdprivate.address;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseAddress;

public class SwanAppChooseAddressImpl_Factory {
    public SwanAppChooseAddressImpl_Factory() {
    }

    public static ISwanAppChooseAddress getSwanAppChooseAddressImpl() {
        return null;
    }
}
