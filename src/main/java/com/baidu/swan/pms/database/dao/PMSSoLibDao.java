/*
 * Converts native library records to and from rows, adding max_age, the ABI id and lib_name to the
 * base columns. readSoLib reads the first row and readList reads every row, both through
 * readSoLibFromCursor. That method fills the base fields before the three extras and yields null
 * if the base fill fails.
 */
package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.database.PMSDBTable;
import com.baidu.swan.pms.model.PMSSoLib;
import com.baidu.swan.pms.utils.AbiType;

import java.util.ArrayList;
import java.util.List;

/**
 * DB Dao for PMSSoLib
 */
public class PMSSoLibDao extends PMSBaseDao implements PMSDBTable.SoLib {

    @Override
    public ContentValues getContentValues(Object obj) {
        return soLibToValues((PMSSoLib) obj);
    }

    @Override
    public Object readObject(Cursor cursor) throws SQLException {
        return readSoLib(cursor);
    }

    /**
     * read the first item from cursor
     *
     * @param cursor cursor from query item in db
     * @return the item, or null if there is no valid one
     */
    public PMSSoLib readSoLib(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        return readSoLibFromCursor(cursor);
    }

    /**
     * read all items from the cursor
     *
     * @param cursor cursor from query item in db
     */
    @Override
    public List<PMSSoLib> readList(Cursor cursor) {
        List<PMSSoLib> pmsPkgSubList = new ArrayList<>();
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return pmsPkgSubList;
        }
        do {
            // A null result for a row is kept in the list, so the element count equals the
            // cursor's row count.
            PMSSoLib pmsSoLib = readSoLibFromCursor(cursor);
            pmsPkgSubList.add(pmsSoLib);
        } while (cursor.moveToNext());
        return pmsPkgSubList;
    }

    public ContentValues soLibToValues(PMSSoLib soLib) {
        ContentValues contentValues = super.buildBaseContentValues(soLib);
        contentValues.put("max_age", soLib.maxAge);
        // The ABI is stored by its id. readSoLibFromCursor reads that column back as a string and
        // passes it to AbiType.findAbi to rebuild the AbiType.
        contentValues.put("abi", soLib.abi.id);
        contentValues.put("lib_name", soLib.libName);
        return contentValues;
    }

    private PMSSoLib readSoLibFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PMSSoLib soLib = new PMSSoLib();
        if (fillBaseFields(cursor, soLib)) {
            soLib.maxAge = cursor.getLong(columnIndexOf(cursor, "max_age"));
            soLib.abi = AbiType.findAbi(cursor.getString(columnIndexOf(cursor, "abi")), null);
            soLib.libName = cursor.getString(columnIndexOf(cursor, "lib_name"));
            return soLib;
        }
        return null;
    }

    /**
     * Resolves the index by name on every call, so each of the three extra reads repeats its
     * lookup for every row.
     */
    private static int columnIndexOf(Cursor cursor, String name){
        return cursor.getColumnIndex(name);
    }
}
