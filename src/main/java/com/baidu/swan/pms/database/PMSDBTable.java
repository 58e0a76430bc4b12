/*
 * Namespace interface holding the nested SoLib, which declares no members.
 */
package com.baidu.swan.pms.database;

public interface PMSDBTable {
    public interface SoLib {
    }
}
