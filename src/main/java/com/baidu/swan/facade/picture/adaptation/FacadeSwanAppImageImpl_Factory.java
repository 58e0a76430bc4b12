package com.baidu.swan.facade.picture.adaptation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;

public class FacadeSwanAppImageImpl_Factory {
    public FacadeSwanAppImageImpl_Factory() {
    }

    public static ISwanAppImage getFacadeSwanAppImageImpl() {
        return null;
    }
}
