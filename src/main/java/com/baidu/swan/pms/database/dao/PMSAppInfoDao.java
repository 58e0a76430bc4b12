package com.baidu.swan.pms.database.dao;

public class PMSAppInfoDao {
    public PMSAppInfoDao() {
    }
}
