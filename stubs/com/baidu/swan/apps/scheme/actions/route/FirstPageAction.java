// Plain stand-in for the mini-app engine's FirstPageAction (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.scheme.actions.route;

public class FirstPageAction {
    public FirstPageAction() {
    }

    public static Object getFirstPage() {
        return null;
    }
}
