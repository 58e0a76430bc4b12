package com.baidu.swan.pms.node.common;

public class SwanWebModeAppManager {
    public SwanWebModeAppManager() {
    }
}
