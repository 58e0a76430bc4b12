package com.baidu.swan.apps.scheme.actions.route;

public class FirstPageAction {
    public FirstPageAction() {
    }
}
