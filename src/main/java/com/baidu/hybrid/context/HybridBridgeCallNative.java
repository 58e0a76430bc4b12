/*
 * Static entry point that forwards a call made from native code to the shared HybridBridge
 * instance, passing the container, service, action, params, component and page unchanged.
 */
package com.baidu.hybrid.context;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * Calls a native action from native code, the way a page calls it through the bridge.
 */
public class HybridBridgeCallNative {

    /**
     * No instances: the class only holds the static method.
     */
    private HybridBridgeCallNative() {
    }

    /**
     * An asynchronous call reads the callback key and the arguments from params; a synchronous one
     * passes params as they are.
     */
    public static NativeResponse callNative(HybridContainer container, String service, String action,
                                            JSONObject params, Component component, String compPage,
                                            boolean isSync) throws Exception {
        // Any exception from the bridge reaches the caller unchanged.
        return HybridBridge.instance().callNative(container, service, action, params, component, compPage, isSync);
    }
}
