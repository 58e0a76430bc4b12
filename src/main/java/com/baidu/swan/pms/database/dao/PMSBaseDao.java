package com.baidu.swan.pms.database.dao;

public class PMSBaseDao<T> {
    public PMSBaseDao() {
    }
}
