package com.baidu.newbridge.swan.entry;

public class SwanPages {
    public SwanPages() {
    }

    public static void open(Object obj, String text) {
    }
}
