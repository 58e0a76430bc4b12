package com.baidu.swan.pms.utils;

public class AbiType {
    public AbiType() {
    }
}
