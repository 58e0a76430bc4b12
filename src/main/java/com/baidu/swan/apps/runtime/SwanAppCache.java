package com.baidu.swan.apps.runtime;

public class SwanAppCache {
    public SwanAppCache() {
    }

    public void clear() {
    }
}
