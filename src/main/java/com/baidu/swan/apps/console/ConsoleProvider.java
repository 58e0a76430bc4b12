package com.baidu.swan.apps.console;

import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;

public class ConsoleProvider {
    public ConsoleProvider() {
    }

    public static ISwanAppConsoleManager obtainConsoleManager() {
        return null;
    }

    public static void release() {
    }
}
