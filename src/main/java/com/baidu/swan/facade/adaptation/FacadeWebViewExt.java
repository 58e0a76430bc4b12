package com.baidu.swan.facade.adaptation;

public class FacadeWebViewExt {
    public FacadeWebViewExt() {
    }
}
