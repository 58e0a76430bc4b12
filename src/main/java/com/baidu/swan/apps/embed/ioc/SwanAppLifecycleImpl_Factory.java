package com.baidu.swan.apps.embed.ioc;

import com.baidu.swan.api.interfaces.ISwanAppLifecycle;

public class SwanAppLifecycleImpl_Factory {
    public SwanAppLifecycleImpl_Factory() {
    }

    public static ISwanAppLifecycle newInstance() {
        return null;
    }
}
