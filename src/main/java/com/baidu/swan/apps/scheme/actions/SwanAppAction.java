package com.baidu.swan.apps.scheme.actions;

public class SwanAppAction {
    public SwanAppAction() {
    }
}
