// Plain stand-in for the mini-app engine's ChooseAddressDelegation (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.address;

public class ChooseAddressDelegation {
    public ChooseAddressDelegation() {
    }

    public static class ChooseAddressResult {
        public ChooseAddressResult() {
        }
    }
}
