package com.baidu.swan.apps.res.ui;

public class SwanAppScrollView {
    public SwanAppScrollView() {
    }
}
