package com.baidu.swan.apps.core.master;

public class SwanAppMasterContainer {
    public SwanAppMasterContainer() {
    }
}
