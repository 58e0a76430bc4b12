/*
 * Inserts rows into the table that BdDbManager maps to modelClass, taking them from a list of
 * models, a single model or raw ContentValues, in that order of preference. Each insert runs on
 * its own, so one that throws is logged and reported through the callback while the rest still
 * run, and the row id of the last insert is returned.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class Insert extends SqliteCmd {
    private BdDbCallBack callBack;
    private List<BdDbDataModel> models;
    private ContentValues values;
    private BdDbDataModel model = null;

    @Override
    long execute(SQLiteDatabase database) {
        // An empty or null table name ends the command at once with -1, before any callback is
        // dispatched.
        String tableName = BdDbManager.getInstance().getTableName(this.modelClass);
        if (TextUtils.isEmpty(tableName)) {
            return -1L;
        }
        long iCode = -1;
        boolean failed = false;
        if (this.callBack != null) {
            this.callBack.dispatchPreTask();
        }
        if (this.models != null) {
            for (BdDbDataModel model : this.models) {
                ContentValues values = model.toContentValues();
                try {
                    // SQLiteDatabase.insert returns -1 for a row it could not write, and iCode is
                    // overwritten on each pass, so with three models the value returned is the
                    // third model's result.
                    iCode = database.insert(tableName, null, values);
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    if (this.callBack != null) {
                        this.callBack.dispatchTaskFailed(e);
                    }
                }
            }
            // The list is emptied after the pass, so running the same command again inserts
            // nothing from it.
            this.models.clear();
        } else if (this.model != null) {
            try {
                iCode = database.insert(tableName, null, this.model.toContentValues());
            } catch (Exception e2) {
                Log.d("Insert", "::excuteOnDb:" + e2);
                failed = true;
                if (this.callBack != null) {
                    this.callBack.dispatchTaskFailed(e2);
                }
            }
        } else if (this.values != null) {
            try {
                iCode = database.insert(tableName, null, this.values);
            } catch (Exception e3) {
                Log.d("Insert", "::excuteOnDb:" + e3);
                failed = true;
                if (this.callBack != null) {
                    this.callBack.dispatchTaskFailed(e3);
                }
            }
        }
        if (this.callBack != null && !failed) {
            // Skipped once an insert has thrown. It gets the row id of the last insert, which is -1 if
            // nothing was written.
            this.callBack.dispatchTaskSucceed((int) iCode);
        }
        return iCode;
    }
}
