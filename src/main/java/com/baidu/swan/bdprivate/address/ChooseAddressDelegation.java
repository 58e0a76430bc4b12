package com.baidu.swan.bdprivate.address;

public class ChooseAddressDelegation {
    public ChooseAddressDelegation() {
    }

    public static class ChooseAddressResult {
        public ChooseAddressResult() {
        }
    }
}
