package com.baidu.swan.apps.console;

public class ConsoleProvider {
    public ConsoleProvider() {
    }
}
