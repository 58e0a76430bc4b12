package com.baidu.swan.pms.utils;

public class PMSJsonParser {
    public PMSJsonParser() {
    }
}
