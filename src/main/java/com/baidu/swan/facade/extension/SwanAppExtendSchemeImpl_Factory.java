package com.baidu.swan.facade.extension;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;

public class SwanAppExtendSchemeImpl_Factory {
    public SwanAppExtendSchemeImpl_Factory() {
    }

    public static ISwanAppExtension getSwanAppExtendSchemeImpl() {
        return null;
    }
}
