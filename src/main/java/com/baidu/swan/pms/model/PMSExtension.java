package com.baidu.swan.pms.model;

public class PMSExtension extends PMSPackage {
    public PMSExtension() {
    }
}
