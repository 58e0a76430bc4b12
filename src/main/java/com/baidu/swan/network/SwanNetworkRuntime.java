package com.baidu.swan.network;

import com.baidu.swan.apps.ioc.impl.SwanNetworkImpl_Factory;

/**
 * 网络 Runtime
 */
public class SwanNetworkRuntime {

    /**
     * 获取 network Service
     *
     * @return ISwanNetwork 实现
     */
    public static ISwanNetwork getNetwork() {
        // Resolved on every call. SwanHttpManager caches isDebug in a static field at class load,
        // so later changes are not seen there.
        return SwanNetworkImpl_Factory.get();
    }

    /**
     * 当前网络是否处于 Debug 模式
     *
     * @return 是否是 debug
     */
    public static boolean isDebug() {
        return getNetwork().isDebug();
    }

    /**
     * 是否启用多线程
     *
     * @return 是否多线程
     */
    public static boolean isMultiThreadEnabled() {
        return getNetwork().isMultiThreadEnabled();
    }
}
