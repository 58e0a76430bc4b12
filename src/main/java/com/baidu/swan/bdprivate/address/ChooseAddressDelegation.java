package com.baidu.swan.bdprivate.address;

public class ChooseAddressDelegation {
    public ChooseAddressDelegation() {
    }
}
