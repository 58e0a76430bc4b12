package com.baidu.swan.facade.adaptation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBoxPrivateBehavior;

public class FacadeBoxPrivateBehavior_Factory {
    public FacadeBoxPrivateBehavior_Factory() {
    }

    public static ISwanAppBoxPrivateBehavior getFacadeBoxPrivateBehavior() {
        return null;
    }
}
