package com.baidu.swan.pms.model;

public class PMSFramework extends PMSPackage {
    public PMSFramework() {
    }
}
