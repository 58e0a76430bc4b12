// Plain stand-in for the mini-app engine's ConsoleProvider (the engine is not rebuilt here): its members do nothing or answer empty.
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
