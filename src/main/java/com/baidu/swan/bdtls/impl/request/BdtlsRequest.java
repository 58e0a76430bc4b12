package com.baidu.swan.bdtls.impl.request;

public class BdtlsRequest {
    public BdtlsRequest() {
    }
}
