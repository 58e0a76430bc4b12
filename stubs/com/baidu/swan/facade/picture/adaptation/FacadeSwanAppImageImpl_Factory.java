// Plain stand-in for the mini-app engine's FacadeSwanAppImageImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.picture.adaptation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;

public class FacadeSwanAppImageImpl_Factory {
    public FacadeSwanAppImageImpl_Factory() {
    }

    public static ISwanAppImage getFacadeSwanAppImageImpl() {
        return null;
    }
}
