package com.baidu.swan.bdprivate.address;

public class SwanAppChooseAddressImpl_Factory {
    public SwanAppChooseAddressImpl_Factory() {
    }
}
