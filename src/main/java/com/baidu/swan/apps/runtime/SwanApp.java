package com.baidu.swan.apps.runtime;

public class SwanApp {
    public SwanApp() {
    }
}
