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
