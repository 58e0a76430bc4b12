/*
 * Static factory for the framework, host-lifecycle and app-lifecycle objects. The first two
 * methods build a new default object on every call, so no state is shared between callers.
 */
package com.baidu.swan.api;

import com.baidu.swan.api.impl.DefaultFrameworkImpl;
import com.baidu.swan.api.impl.DefaultHostLifecycle;
import com.baidu.swan.api.interfaces.ISwanAppFramework;
import com.baidu.swan.api.interfaces.ISwanAppLifecycle;
import com.baidu.swan.api.interfaces.ISwanHostLifecycle;
import com.baidu.swan.apps.embed.ioc.SwanAppLifecycleImpl_Factory;

public class SwanAppApi {

    public static ISwanAppFramework createFramework() {
        return new DefaultFrameworkImpl();
    }

    public static ISwanHostLifecycle createHostLifecycle() {
        return new DefaultHostLifecycle();
    }

    public static ISwanAppLifecycle createAppLifecycle() {
        // The app-lifecycle instance comes from the generated factory rather than from
        // DefaultSwanLifecycleImpl.
        return SwanAppLifecycleImpl_Factory.newInstance();
    }
}
