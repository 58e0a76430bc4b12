package com.baidu.swan.apps.runtime;

public class SwanImpl {
    public SwanImpl() {
    }
}
