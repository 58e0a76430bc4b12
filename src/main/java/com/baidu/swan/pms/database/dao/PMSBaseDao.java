package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.baidu.swan.pms.model.PMSPkgMain;
import java.util.List;

public class PMSBaseDao<T> {
    public PMSBaseDao() {
    }

    public ContentValues buildBaseContentValues(Object obj) {
        return null;
    }

    public boolean fillBaseFields(Cursor cursor, Object obj) {
        return false;
    }

    public ContentValues getContentValues(Object obj) {
        return null;
    }

    public List<PMSPkgMain> readList(Cursor cursor) {
        return null;
    }

    public Object readObject(Cursor cursor) throws SQLException {
        return null;
    }
}
