package com.baidu.swan.apps.web;

public class SwanWebModeController {
    public SwanWebModeController() {
    }
}
