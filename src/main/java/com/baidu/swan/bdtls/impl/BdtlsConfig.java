package com.baidu.swan.bdtls.impl;

public class BdtlsConfig {
    public BdtlsConfig() {
    }
}
