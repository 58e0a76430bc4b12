package com.baidu.swan.apps.model.view.base;

public class SwanAppRectPosition {
    public SwanAppRectPosition() {
    }

    public static Object defaultPosition() {
        return null;
    }
}
