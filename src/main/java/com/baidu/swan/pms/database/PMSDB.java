package com.baidu.swan.pms.database;

public class PMSDB {
    public PMSDB() {
    }
}
