package com.baidu.swan.pms.database;

public interface PMSDBTable {
    public class SoLib {
        public SoLib() {
        }
    }
}
