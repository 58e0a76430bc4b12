package com.baidu.swan.pms.utils;

public class AbiType {
    public Boolean id;

    public AbiType() {
    }

    public static AbiType findAbi(String text, Object obj) {
        return null;
    }
}
