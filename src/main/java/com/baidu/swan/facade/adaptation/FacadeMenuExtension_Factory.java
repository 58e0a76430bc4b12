package com.baidu.swan.facade.adaptation;

public class FacadeMenuExtension_Factory {
    public FacadeMenuExtension_Factory() {
    }
}
