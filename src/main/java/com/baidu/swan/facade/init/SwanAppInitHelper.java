package com.baidu.swan.facade.init;

import com.baidu.newbridge.application.NewBridgeApplication;

public class SwanAppInitHelper {
    public SwanAppInitHelper() {
    }

    public static void initContext(NewBridgeApplication newBridgeApplication) {
    }
}
