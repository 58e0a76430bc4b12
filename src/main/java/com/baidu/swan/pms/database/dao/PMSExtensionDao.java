package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension DB Dao
 */
public class PMSExtensionDao extends PMSBaseDao {

    /**
     * The argument must be a PMSExtension; any other type throws ClassCastException.
     */
    @Override
    public ContentValues getContentValues(Object obj) {
        return extensionToValues((PMSExtension) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readExtension(cursor);
    }

    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSExtension readExtension(Cursor cursor) {
        // A null or empty cursor gives null. Only the first row is read, even when the query
        // matched more.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        PMSExtension extension = new PMSExtension();
        // A row that fillBaseFields rejects gives null rather than a partly filled extension.
        if (fillBaseFields(cursor, extension)) {
            return extension;
        } else {
            return null;
        }
    }

    /**
     * read all valid items from the cursor
     */
    @Override
    public List<PMSExtension> readList(Cursor cursor) {
        List<PMSExtension> frameworkList = new ArrayList<>();
        // The result is empty, never null, when there are no rows.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return frameworkList;
        }
        do {
            PMSExtension extension = new PMSExtension();
            // Rejected rows are skipped, so the list can be shorter than cursor.getCount().
            if (fillBaseFields(cursor, extension)) {
                frameworkList.add(extension);
            }
        } while (cursor.moveToNext());
        return frameworkList;
    }

    /**
     * Extensions store only the base columns.
     */
    public ContentValues extensionToValues(PMSExtension pmsExtension) {
        return buildBaseContentValues(pmsExtension);
    }
}
