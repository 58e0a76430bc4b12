package com.baidu.swan.apps.console;

public class SwanAppLog {
    public SwanAppLog() {
    }

    public static void cu(String text, String text2) {
    }

    public static void e(String text, String text2) {
    }

    public static void e(String text, String text2, IllegalStateException illegalStateException) {
    }

    public static void i(String text, String text2) {
    }

    public static void info(String text, String text2) {
    }

    public static void log(String text, String text2) {
    }
}
