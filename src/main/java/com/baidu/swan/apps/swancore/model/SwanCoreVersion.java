package com.baidu.swan.apps.swancore.model;

public class SwanCoreVersion {
    public SwanCoreVersion() {
    }
}
