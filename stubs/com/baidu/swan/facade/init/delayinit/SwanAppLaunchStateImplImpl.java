// Plain stand-in for the mini-app engine's SwanAppLaunchStateImplImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.init.delayinit;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;

public class SwanAppLaunchStateImplImpl implements ISwanAppLaunchState {
    public SwanAppLaunchStateImplImpl() {
    }

    public void onLaunchBegin() {
    }

    public void onLaunchFailed() {
    }

    public void onLaunchSuccess() {
    }

    public void reset() {
    }
}
