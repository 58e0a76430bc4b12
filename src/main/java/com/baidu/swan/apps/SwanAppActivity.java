package com.baidu.swan.apps;

public class SwanAppActivity {
    public SwanAppActivity() {
    }
}
