package com.baidu.swan.apps.view.Immersion;

public class SwanAppImmersionHelper {
    public SwanAppImmersionHelper() {
    }
}
