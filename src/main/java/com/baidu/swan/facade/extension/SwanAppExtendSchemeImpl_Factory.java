package com.baidu.swan.facade.extension;

public class SwanAppExtendSchemeImpl_Factory {
    public SwanAppExtendSchemeImpl_Factory() {
    }
}
