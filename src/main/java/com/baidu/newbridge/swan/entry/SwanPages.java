package com.baidu.newbridge.swan.entry;

public class SwanPages {
    public SwanPages() {
    }
}
