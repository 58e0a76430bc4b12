package com.baidu.swan.pms.model;

public class PMSExtension {
    public PMSExtension() {
    }
}
