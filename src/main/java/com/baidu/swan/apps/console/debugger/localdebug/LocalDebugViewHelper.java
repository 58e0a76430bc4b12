package com.baidu.swan.apps.console.debugger.localdebug;

public class LocalDebugViewHelper {
    public LocalDebugViewHelper() {
    }
}
