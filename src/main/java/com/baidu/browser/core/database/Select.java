/*
 * Runs queries against the table mapped to modelClass using the selection, grouping, ordering,
 * limit and distinct settings held in the fields. count2 wraps those settings in a count(*) query
 * and hands the single number to its callback. query reads the chosen columns and turns the cursor
 * into a list of modelClass instances through BdDbUtils.cursorToList. Both methods log exceptions,
 * report them to the callback and close the cursor in a finally block.
 */
package com.baidu.browser.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.database.utils.BdDbUtils;

import java.util.List;

public class Select extends SqliteCmd {
    private String[] selectionArgs;
    private String selection;
    private String groupBy;
    private String having;
    private String orderBy;
    private String limit;
    /**
     * Null asks SQLite for every column.
     */
    private String[] columns = null;
    private boolean distinct = false;

    void count2(SQLiteDatabase database, BdDbQueryCountCallBack callBack) {
        String tableName = BdDbManager.getInstance().getTableName(this.modelClass);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        // Stays -1 when the cursor is null or has no rows, and is passed to dispatchTaskSucceed as
        // it stands.
        long eCount = -1;
        Cursor cursor = null;
        try {
            if (callBack != null) {
                callBack.dispatchPreTask();
            }
            // count(*) replaces the column list while the other clauses are reused, so with
            // groupBy set the result has one row per group and only the first group's count is
            // read.
            String[] countColumns = {"count(*) AS count"};
            cursor = database.query(this.distinct, tableName, countColumns, this.selection, this.selectionArgs, this.groupBy, this.having, this.orderBy, this.limit);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    eCount = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (Exception e2) {
            Log.d("Select", "::queryAsyncCountOnDb:" + e2);
            if (callBack != null) {
                callBack.dispatchTaskFailed(e2);
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
        if (callBack != null) {
            callBack.dispatchTaskSucceed(eCount);
        }
    }

    <T extends BdDbDataModel> void query(SQLiteDatabase database, BdDbQueryCallBack callBack) {
        String tableName = BdDbManager.getInstance().getTableName(this.modelClass);
        if (!TextUtils.isEmpty(tableName)) {
            Cursor cursor = null;
            try {
                if (callBack != null) {
                    callBack.dispatchPreTask();
                }
                cursor = database.query(this.distinct, tableName, this.columns, this.selection, this.selectionArgs, this.groupBy, this.having, this.orderBy, this.limit);
                // The unchecked cast relies on modelClass being the T the caller expects, and the
                // list is built before the finally block closes the cursor.
                List<T> ret = BdDbUtils.cursorToList((Class<T>) this.modelClass, cursor);
                if (callBack != null) {
                    callBack.dispatchTaskSucceed(ret);
                }
            } catch (Exception e2) {
                Log.d("Select", "::asyncQueryOnDb:" + e2);
                if (callBack != null) {
                    callBack.dispatchTaskFailed(e2);
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }
}
