package com.baidu.swan.pms.model;

public class PMSExtension {
    public static Object class;

    public PMSExtension() {
    }
}
