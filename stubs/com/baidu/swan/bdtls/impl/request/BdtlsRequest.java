// Plain stand-in for the mini-app engine's BdtlsRequest (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdtls.impl.request;

public class BdtlsRequest {
    public BdtlsRequest() {
    }
}
