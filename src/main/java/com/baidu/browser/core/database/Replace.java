/*
 * Writes rows into the table mapped to modelClass with SQLiteDatabase.replace, which deletes any
 * row that conflicts on a unique key and then inserts the new one. The source is a model list,
 * else a single model, else raw ContentValues. Each write that throws is logged and passed to the
 * callback without stopping the loop, and the last row id is returned.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class Replace extends SqliteCmd {
    private BdDbCallBack callBack;
    private List<BdDbDataModel> models;
    private ContentValues values;
    private BdDbDataModel model = null;

    @Override
    long execute(SQLiteDatabase database) {
        // No table name means -1 and no callbacks at all.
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
            // The list is left as it is after the loop, so a second execute writes the same models
            // again.
            for (BdDbDataModel model : this.models) {
                ContentValues values = model.toContentValues();
                try {
                    // iCode is overwritten on every pass: with models A and B the result is B's
                    // row id, or A's if B throws.
                    iCode = database.replace(tableName, null, values);
                } catch (Exception e) {
                    Log.d("Replace", "::excuteOnDb:" + e);
                    failed = true;
                    if (this.callBack != null) {
                        this.callBack.dispatchTaskFailed(e);
                    }
                }
            }
        } else if (this.model != null) {
            try {
                iCode = database.replace(tableName, null, this.model.toContentValues());
            } catch (Exception e2) {
                Log.d("Replace", "::excuteOnDb:" + e2);
                failed = true;
                if (this.callBack != null) {
                    this.callBack.dispatchTaskFailed(e2);
                }
            }
        } else if (this.values != null) {
            try {
                iCode = database.replace(tableName, null, this.values);
            } catch (Exception e3) {
                Log.d("Replace", "::excuteOnDb:" + e3);
                failed = true;
                if (this.callBack != null) {
                    this.callBack.dispatchTaskFailed(e3);
                }
            }
        }
        if (this.callBack != null && !failed) {
            // Skipped once a replace has thrown. It gets the last row id, or -1.
            this.callBack.dispatchTaskSucceed((int) iCode);
        }
        return iCode;
    }
}
