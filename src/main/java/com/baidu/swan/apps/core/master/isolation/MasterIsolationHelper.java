package com.baidu.swan.apps.core.master.isolation;

public class MasterIsolationHelper {
    public MasterIsolationHelper() {
    }
}
