package com.baidu.swan.apps.scheme.actions.route;

public class FirstPageAction {
    public static Object getFirstPage;

    public FirstPageAction() {
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:613
    public static Object getFirstPage() {
        return null;
    }
}
