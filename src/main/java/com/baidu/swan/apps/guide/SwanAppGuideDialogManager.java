package com.baidu.swan.apps.guide;

public class SwanAppGuideDialogManager {
    public SwanAppGuideDialogManager() {
    }

    public static class OnGuideDialogCloseListener {
        public OnGuideDialogCloseListener() {
        }
    }
}
