package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppAdQuickAppShortcut {
    public DefaultSwanAppAdQuickAppShortcut() {
    }
}
