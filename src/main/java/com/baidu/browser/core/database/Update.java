/*
 * Updates rows of the table mapped to modelClass with the same ContentValues. It runs either once
 * with the stored selection or once per condition in the list, summing the counts of affected
 * rows.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class Update extends SqliteCmd {
    private BdDbCallBack callBack;
    private List<Condition> conditions;
    private ContentValues values;
    private String[] selectionArgs;
    private String selection;

    /**
     * Sets the selection and its arguments from one condition, replacing any earlier ones, while a
     * null condition leaves them as they are.
     */
    public Update where(Condition condition) {
        if (condition == null) {
            return this;
        }
        this.selection = condition.getSelection();
        this.selectionArgs = new String[condition.getSelectionArgs().size()];
        condition.getSelectionArgs().copyInto(this.selectionArgs);
        return this;
    }

    @Override
    long execute(SQLiteDatabase database) {
        String tableName = BdDbManager.getInstance().getTableName(this.modelClass);
        if (TextUtils.isEmpty(tableName)) {
            // A missing table name gives 0 and no callbacks.
            return 0L;
        }
        int iCode = 0;
        try {
            if (this.callBack != null) {
                this.callBack.dispatchPreTask();
            }
            if (this.conditions != null && this.conditions.size() > 0) {
                for (Condition condition : this.conditions) {
                    where(condition);
                    iCode += database.update(tableName, this.values, this.selection, this.selectionArgs);
                }
            } else {
                iCode = database.update(tableName, this.values, this.selection, this.selectionArgs);
            }
            if (this.callBack != null) {
                this.callBack.dispatchTaskSucceed(iCode);
            }
        } catch (Exception e) {
            Log.d("Update", "::excuteOnDb:" + e);
            if (this.callBack != null) {
                this.callBack.dispatchTaskFailed(e);
            }
        }
        return iCode;
    }
}
