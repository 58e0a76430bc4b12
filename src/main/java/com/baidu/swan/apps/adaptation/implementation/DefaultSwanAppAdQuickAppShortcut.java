package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdQuickAppShortcut;

public class DefaultSwanAppAdQuickAppShortcut implements ISwanAppAdQuickAppShortcut {
    public DefaultSwanAppAdQuickAppShortcut() {
    }
}
