package com.baidu.swan.pms.database.provider;

public class PMSDBProvider {
    public PMSDBProvider() {
    }
}
