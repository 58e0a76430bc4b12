package com.baidu.swan.apps.web;

public class SwanWebModeUtils {
    public SwanWebModeUtils() {
    }
}
