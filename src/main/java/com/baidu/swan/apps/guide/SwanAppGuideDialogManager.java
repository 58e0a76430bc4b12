package com.baidu.swan.apps.guide;

public class SwanAppGuideDialogManager {
    public SwanAppGuideDialogManager() {
    }

    public interface OnGuideDialogCloseListener {
    }
}
