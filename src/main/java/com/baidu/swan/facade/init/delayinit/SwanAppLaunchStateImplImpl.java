package com.baidu.swan.facade.init.delayinit;

public class SwanAppLaunchStateImplImpl {
    public SwanAppLaunchStateImplImpl() {
    }
}
