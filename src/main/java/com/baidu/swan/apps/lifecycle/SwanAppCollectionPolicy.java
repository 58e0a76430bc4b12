package com.baidu.swan.apps.lifecycle;

public class SwanAppCollectionPolicy {
    public SwanAppCollectionPolicy() {
    }
}
