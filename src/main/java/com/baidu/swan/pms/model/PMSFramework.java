package com.baidu.swan.pms.model;

public class PMSFramework {
    public PMSFramework() {
    }
}
