package com.baidu.swan.apps.runtime;

public class AbsSwan {
    public AbsSwan() {
    }
}
