// Plain stand-in for the mini-app engine's SwanAppLifecycleImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.embed.ioc;

import com.baidu.swan.api.interfaces.ISwanAppLifecycle;

public class SwanAppLifecycleImpl_Factory {
    public SwanAppLifecycleImpl_Factory() {
    }

    public static ISwanAppLifecycle newInstance() {
        return null;
    }
}
