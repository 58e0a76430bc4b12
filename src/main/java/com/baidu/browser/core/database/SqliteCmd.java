/*
 * Base command: modelClass picks the table, and execute returns -1 unless overridden.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class SqliteCmd {
    protected Class<? extends BdDbDataModel> modelClass;

    long execute(SQLiteDatabase database) {
        return -1L;
    }
}
