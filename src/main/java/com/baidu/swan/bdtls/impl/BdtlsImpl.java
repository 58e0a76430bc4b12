package com.baidu.swan.bdtls.impl;

public class BdtlsImpl {
    public BdtlsImpl() {
    }
}
