package com.baidu.swan.pms.model;

public class PMSPkgStatus {
    public PMSPkgStatus() {
    }
}
