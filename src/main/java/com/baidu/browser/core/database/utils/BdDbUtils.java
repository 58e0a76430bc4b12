/*
 * Turns query cursor rows into a list of data models, creating one instance of the given class per
 * row and letting it load itself from the cursor's current row.
 */
package com.baidu.browser.core.database.utils;

import android.database.Cursor;
import android.util.Log;

import com.baidu.browser.core.database.BdDbDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具类
 * 
 */
public final class BdDbUtils {

    private BdDbUtils() {
    }

    /**
     * 将Cursor转化为对应的list
     * 
     * @param cls 数据模型类
     * @param cursor 查询结果
     * @return 数据模型列表
     */
    @SuppressWarnings({"rawtypes", "unchecked" })
    public static <T extends BdDbDataModel> List<T> cursorToList(Class<T> cls, Cursor cursor) {

        // A list is returned in every case: empty for an empty or null cursor, or holding the rows
        // read before an exception ended the loop. The cursor is left open for the caller.
        List<T> dataList = new ArrayList<T>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    // newInstance needs an accessible no-argument constructor; a failure here
                    // stops the whole loop.
                    BdDbDataModel data = cls.newInstance();
                    if (data != null) {
                        // fillModel swallows its own errors, so a row that fails to load is still
                        // added.
                        fillModel(data, cursor);
                        dataList.add((T) data);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("BdDbUtils", "::processCursor:" + e);
        }
        return dataList;
    }

    // 将Cursor中的数据转成模型
    private static final void fillModel(BdDbDataModel data, Cursor cursor) {
        try {
            // 将cursor中的数据映射到data的字段里
            data.loadFromCursor(cursor);
        } catch (IllegalArgumentException e) {
            Log.e(e.getClass().getName(), e.toString());
        } catch (SecurityException e) {
            Log.e(e.getClass().getName(), e.toString());
        } catch (Exception e) {
            Log.d("BdDbDataModel", "::convertFromCursor:" + e);
        }
    }

}
