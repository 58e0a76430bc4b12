package com.baidu.swan.apps.web;

public class SwanWebModeController {
    public SwanWebModeController() {
    }

    public static SwanWebModeController getInstance() {
        return null;
    }

    public String getCurrentWebViewId() {
        return null;
    }

    public void setStarted(boolean flag) {
    }
}
