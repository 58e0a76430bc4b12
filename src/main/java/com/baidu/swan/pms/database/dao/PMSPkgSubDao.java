/*
 * Converts sub-package records to and from rows. On top of the base columns it stores the
 * independent flag as 1 or 0, plus sub_pkg_name and app_id. Both reads go through
 * readSubFromCursor, which fills the base fields first and only then the three extra columns.
 * readPkgSub uses only the first row, while readList walks every row starting from the first.
 */
package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSPkgSub;

import java.util.ArrayList;
import java.util.List;

/**
 * DB Dao for PMSPkgSub
 */
public class PMSPkgSubDao extends PMSBaseDao {

    @Override
    public ContentValues getContentValues(Object obj) {
        return pkgSubToValues((PMSPkgSub) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readPkgSub(cursor);
    }


    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSPkgSub readPkgSub(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        // Returns null when the base fill fails, the same result as for a null or empty cursor.
        return readSubFromCursor(cursor);
    }

    /**
     * read all items from the cursor
     */
    @Override
    public List<PMSPkgSub> readList(Cursor cursor) {
        List<PMSPkgSub> pmsPkgSubList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return pmsPkgSubList;
        }
        // Unlike the single-row read, a row whose base fill fails is added as a null element
        // rather than skipped. This keeps the list size equal to the cursor's row count.
        do {
            PMSPkgSub pmsPkgSub = readSubFromCursor(cursor);
            pmsPkgSubList.add(pmsPkgSub);
        } while (cursor.moveToNext());
        return pmsPkgSubList;
    }

    public ContentValues pkgSubToValues(PMSPkgSub pkgSub) {
        ContentValues contentValues = super.buildBaseContentValues(pkgSub);
        // Stored as an int so readSubFromCursor can map it back. Only a stored 1 becomes true; any
        // other value, such as 0 or 2, becomes false.
        contentValues.put("independent", pkgSub.independent ? 1 : 0);
        contentValues.put("sub_pkg_name", pkgSub.pkgName);
        contentValues.put("app_id", pkgSub.appId);
        return contentValues;
    }

    private PMSPkgSub readSubFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int indexIndependent = cursor.getColumnIndex("independent");
        int indexPackageName = cursor.getColumnIndex("sub_pkg_name");
        int indexAppId = cursor.getColumnIndex("app_id");
        PMSPkgSub pkgSub = new PMSPkgSub();
        if (fillBaseFields(cursor, pkgSub)) {
            pkgSub.independent = cursor.getInt(indexIndependent) == 1;
            pkgSub.pkgName = cursor.getString(indexPackageName);
            pkgSub.appId = cursor.getString(indexAppId);
            return pkgSub;
        }
        return null;
    }
}
