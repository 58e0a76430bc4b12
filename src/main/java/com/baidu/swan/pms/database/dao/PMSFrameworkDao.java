package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSFramework;

import java.util.ArrayList;
import java.util.List;

/**
 * Framework DB Dao
 */
public class PMSFrameworkDao extends PMSBaseDao {

    /**
     * The argument must be a PMSFramework; any other type throws ClassCastException.
     */
    @Override
    public ContentValues getContentValues(Object obj) {
        return frameworkToValues((PMSFramework) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readFramework(cursor);
    }

    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSFramework readFramework(Cursor cursor) {
        // A null or empty cursor gives null. Only the first row is used if several match.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        PMSFramework pmsFramework = new PMSFramework();
        // Null is returned instead of a framework with only some fields set when fillBaseFields
        // rejects the row.
        if (fillBaseFields(cursor, pmsFramework)) {
            return pmsFramework;
        } else {
            return null;
        }
    }

    /**
     * read all valid items from the cursor
     */
    @Override
    public List<PMSFramework> readList(Cursor cursor) {
        List<PMSFramework> frameworkList = new ArrayList<>();
        // An empty list, not null, is returned when there is nothing to read.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return frameworkList;
        }
        do {
            PMSFramework pmsFramework = new PMSFramework();
            // Rows failing fillBaseFields are dropped, so the size can be below the row count.
            if (fillBaseFields(cursor, pmsFramework)) {
                frameworkList.add(pmsFramework);
            }
        } while (cursor.moveToNext());
        return frameworkList;
    }

    /**
     * Frameworks store only the base columns.
     */
    public ContentValues frameworkToValues(PMSFramework pkgMain) {
        return buildBaseContentValues(pkgMain);
    }
}
