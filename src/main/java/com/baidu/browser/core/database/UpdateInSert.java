/*
 * Upserts into the table mapped to modelClass. For each set of values it first tries an update
 * matched by whereClause, with arguments read from the key columns of those values, and it inserts
 * the values only when no row changed. Sources are tried as a model list, then a single model,
 * then raw ContentValues. A row that throws is logged and reported as failed without ending the
 * loop, and the count handed to the callback and returned holds only updated rows, not inserted
 * ones.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class UpdateInSert extends SqliteCmd {
    private BdDbCallBack callBack;
    private List<BdDbDataModel> models;
    private ContentValues values;
    private String whereClause;
    private String[] whereArgs;
    private BdDbDataModel model;
    private String[] keyColumns;

    // Takes the where arguments from the values of the key columns.
    private void fillWhereArgs(ContentValues values) {
        // With keyColumns null, whereArgs is not touched and keeps whatever it held.
        if (this.keyColumns != null) {
            this.whereArgs = new String[this.keyColumns.length];
            for (int i = 0; i < this.keyColumns.length; i++) {
                // Arguments follow keyColumns order, so the placeholders in whereClause must use
                // that order too: keyColumns {"id","url"} with id 5 gives {"5", url value}. A
                // column absent from the values yields null.
                this.whereArgs[i] = values.getAsString(this.keyColumns[i]);
            }
        }
    }

    // Updates the matching row and inserts the values when no row was updated.
    @Override
    long execute(SQLiteDatabase database) {
        String tableName = BdDbManager.getInstance().getTableName(this.modelClass);
        if (TextUtils.isEmpty(tableName)) {
            return 0L;
        }
        int updatedCount = 0;
        try {
            if (this.callBack != null) {
                this.callBack.dispatchPreTask();
            }
            if (this.models != null) {
                for (BdDbDataModel model : this.models) {
                    ContentValues values = model.toContentValues();
                    try {
                        fillWhereArgs(values);
                        int updated = database.update(tableName, values, this.whereClause, this.whereArgs);
                        // Zero rows updated means no row matched the key, so the same values are
                        // inserted, and the insert's row id is not kept.
                        if (updated <= 0) {
                            database.insert(tableName, null, values);
                        } else {
                            updatedCount += updated;
                        }
                    } catch (Exception e) {
                        Log.d("Insert", "::excuteOnDb:" + e);
                        if (this.callBack != null) {
                            this.callBack.dispatchTaskFailed(e);
                        }
                    }
                }
            } else if (this.model != null) {
                try {
                    ContentValues values2 = this.model.toContentValues();
                    fillWhereArgs(values2);
                    int updated = database.update(tableName, values2, this.whereClause, this.whereArgs);
                    if (updated <= 0) {
                        database.insert(tableName, null, values2);
                    } else {
                        updatedCount = 0 + updated;
                    }
                } catch (Exception e2) {
                    Log.d("Insert", "::excuteOnDb:" + e2);
                    if (this.callBack != null) {
                        this.callBack.dispatchTaskFailed(e2);
                    }
                }
            } else if (this.values != null) {
                try {
                    fillWhereArgs(this.values);
                    int updated = database.update(tableName, this.values, this.whereClause, this.whereArgs);
                    if (updated <= 0) {
                        database.insert(tableName, null, this.values);
                    } else {
                        updatedCount = 0 + updated;
                    }
                } catch (Exception e3) {
                    Log.d("Insert", "::excuteOnDb:" + e3);
                    if (this.callBack != null) {
                        this.callBack.dispatchTaskFailed(e3);
                    }
                }
            }
            if (this.callBack != null) {
                // Still dispatched after per-row failures, since those are caught inside the
                // branches; only an exception outside them, such as one from dispatchPreTask,
                // reaches the outer catch and skips this.
                this.callBack.dispatchTaskSucceed(updatedCount);
            }
        } catch (Exception ex) {
            Log.d("Update", "::excuteOnDb:" + ex);
            if (this.callBack != null) {
                this.callBack.dispatchTaskFailed(ex);
            }
        }
        return updatedCount;
    }
}
