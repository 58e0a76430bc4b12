package com.baidu.swan.pms.model;

public class PMSPkgStatus {
    public static Object WAIT;

    public PMSPkgStatus() {
    }
}
