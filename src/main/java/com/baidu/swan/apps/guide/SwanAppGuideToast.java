package com.baidu.swan.apps.guide;

public class SwanAppGuideToast {
    public SwanAppGuideToast() {
    }
}
