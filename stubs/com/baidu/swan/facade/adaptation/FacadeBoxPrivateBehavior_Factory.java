// Plain stand-in for the mini-app engine's FacadeBoxPrivateBehavior_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.adaptation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBoxPrivateBehavior;

public class FacadeBoxPrivateBehavior_Factory {
    public FacadeBoxPrivateBehavior_Factory() {
    }

    public static ISwanAppBoxPrivateBehavior getFacadeBoxPrivateBehavior() {
        return null;
    }
}
