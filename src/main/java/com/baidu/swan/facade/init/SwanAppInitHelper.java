/*
 * Hooks the framework into the host process by registering a lifecycle delegate with the
 * Application. Each call registers a further delegate, so calling it twice delivers every activity
 * event twice.
 */
package com.baidu.swan.facade.init;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.swan.api.delegates.SwanHostLifecycleDelegate;

/**
 * Sets up the mini-app framework as the host application starts.
 */
public class SwanAppInitHelper {
    public SwanAppInitHelper() {
    }

    /**
     * Registers the host lifecycle delegate with the application, so the framework hears when the
     * host comes to the foreground and goes to the background.
     */
    public static void initContext(NewBridgeApplication newBridgeApplication) {
        newBridgeApplication.registerActivityLifecycleCallbacks(new SwanHostLifecycleDelegate());
    }
}
