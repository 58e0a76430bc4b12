package com.baidu.swan.apps.embed.ioc;

public class SwanAppLifecycleImpl_Factory {
    public SwanAppLifecycleImpl_Factory() {
    }
}
