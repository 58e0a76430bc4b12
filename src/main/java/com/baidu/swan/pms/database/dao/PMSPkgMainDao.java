package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSPkgMain;

import java.util.ArrayList;
import java.util.List;

/**
 * DB Dao for PMSPkgMain
 */
public class PMSPkgMainDao extends PMSBaseDao {

    /**
     * The argument must be a PMSPkgMain; any other type throws ClassCastException.
     */
    @Override
    public ContentValues getContentValues(Object obj) {
        return pkgMainToValues((PMSPkgMain) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readPkgMain(cursor);
    }

    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSPkgMain readPkgMain(Cursor cursor) {
        // A null or empty cursor gives null. Only the first row is read.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        PMSPkgMain pmsPkgMain = new PMSPkgMain();
        // A row rejected by fillBaseFields gives null.
        if (fillBaseFields(cursor, pmsPkgMain)) {
            return pmsPkgMain;
        } else {
            return null;
        }
    }

    /**
     * read all valid items from the cursor
     */
    @Override
    public List<PMSPkgMain> readList(Cursor cursor) {
        List<PMSPkgMain> pmsPkgMainList = new ArrayList<>();
        // An empty list, never null, is returned when there are no rows.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return pmsPkgMainList;
        }
        do {
            PMSPkgMain pmsPkgMain = new PMSPkgMain();
            // Rejected rows are skipped, so the list may be shorter than the cursor.
            if (fillBaseFields(cursor, pmsPkgMain)) {
                pmsPkgMainList.add(pmsPkgMain);
            }
        } while (cursor.moveToNext());
        return pmsPkgMainList;
    }

    public ContentValues pkgMainToValues(PMSPkgMain pkgMain) {
        ContentValues contentValues = super.buildBaseContentValues(pkgMain);
        // pkg_type is the only column added on top of the base ones. The read methods in this
        // class do not read it back themselves.
        contentValues.put("pkg_type", pkgMain.pkgType);
        return contentValues;
    }
}
