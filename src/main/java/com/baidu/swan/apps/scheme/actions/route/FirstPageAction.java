package com.baidu.swan.apps.scheme.actions.route;

public class FirstPageAction {
    public FirstPageAction() {
    }

    public static Object getFirstPage() {
        return null;
    }
}
