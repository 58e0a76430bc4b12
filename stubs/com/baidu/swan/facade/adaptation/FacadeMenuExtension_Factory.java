// Plain stand-in for the mini-app engine's FacadeMenuExtension_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.adaptation;

import com.baidu.swan.menu.ISwanAppMenuExtension;

public class FacadeMenuExtension_Factory {
    public FacadeMenuExtension_Factory() {
    }

    public static ISwanAppMenuExtension getFacadeMenuExtension() {
        return null;
    }
}
