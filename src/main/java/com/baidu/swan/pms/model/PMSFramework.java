package com.baidu.swan.pms.model;

public class PMSFramework {
    public static Object class;

    public PMSFramework() {
    }
}
