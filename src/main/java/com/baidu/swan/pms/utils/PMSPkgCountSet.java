package com.baidu.swan.pms.utils;

public class PMSPkgCountSet {
    public PMSPkgCountSet() {
    }
}
