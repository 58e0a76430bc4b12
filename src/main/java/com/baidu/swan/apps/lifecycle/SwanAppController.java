package com.baidu.swan.apps.lifecycle;

public class SwanAppController {
    public SwanAppController() {
    }
}
