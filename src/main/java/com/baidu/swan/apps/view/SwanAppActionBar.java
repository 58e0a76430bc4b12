package com.baidu.swan.apps.view;

public class SwanAppActionBar {
    public SwanAppActionBar() {
    }
}
