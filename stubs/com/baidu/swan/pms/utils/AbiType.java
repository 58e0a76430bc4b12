// Plain stand-in for the mini-app engine's AbiType (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.utils;

public class AbiType {
    public Boolean id;

    public AbiType() {
    }

    public static AbiType findAbi(String text, Object obj) {
        return null;
    }
}
