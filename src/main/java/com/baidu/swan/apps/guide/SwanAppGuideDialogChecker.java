package com.baidu.swan.apps.guide;

public class SwanAppGuideDialogChecker {
    public SwanAppGuideDialogChecker() {
    }
}
