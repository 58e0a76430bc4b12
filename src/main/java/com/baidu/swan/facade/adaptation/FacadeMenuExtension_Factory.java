package com.baidu.swan.facade.adaptation;

import com.baidu.swan.menu.ISwanAppMenuExtension;

public class FacadeMenuExtension_Factory {
    public FacadeMenuExtension_Factory() {
    }

    public static ISwanAppMenuExtension getFacadeMenuExtension() {
        return null;
    }
}
