package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSPackage;

import java.util.List;

/**
 * Converts one model class of the package store to and from database rows. The base columns are
 * those every package has: bundle_id, category, version_code, version_name, size, md5, sign,
 * download_url, file_path, create_time, update_time and state.
 */
public abstract class PMSBaseDao<T> {

    public abstract ContentValues getContentValues(T model);

    /**
     * The first row of the cursor as a model, or null.
     */
    public abstract T readObject(Cursor cursor) throws SQLException;

    /**
     * Every valid row of the cursor as a model.
     */
    public abstract List<T> readList(Cursor cursor);

    /**
     * Fills the base columns of the cursor's current row into the package.
     *
     * @return whether the row makes a valid package
     */
    protected boolean fillBaseFields(Cursor cursor, PMSPackage pkg) {
        if (cursor == null || pkg == null) {
            return false;
        }
        pkg.bundleId = cursor.getString(cursor.getColumnIndex("bundle_id"));
        pkg.category = cursor.getInt(cursor.getColumnIndex("category"));
        pkg.versionCode = cursor.getLong(cursor.getColumnIndex("version_code"));
        pkg.versionName = cursor.getString(cursor.getColumnIndex("version_name"));
        pkg.size = cursor.getLong(cursor.getColumnIndex("size"));
        pkg.md5 = cursor.getString(cursor.getColumnIndex("md5"));
        pkg.sign = cursor.getString(cursor.getColumnIndex("sign"));
        pkg.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
        pkg.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
        pkg.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        pkg.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        pkg.state = cursor.getInt(cursor.getColumnIndex("state"));
        return pkg.isValid();
    }

    /**
     * The base columns of the package.
     */
    protected ContentValues buildBaseContentValues(PMSPackage pkg) {
        ContentValues values = new ContentValues();
        values.put("bundle_id", pkg.bundleId);
        values.put("category", pkg.category);
        values.put("version_code", pkg.versionCode);
        values.put("version_name", pkg.versionName);
        values.put("size", pkg.size);
        values.put("md5", pkg.md5);
        values.put("sign", pkg.sign);
        values.put("download_url", pkg.downloadUrl);
        values.put("file_path", pkg.filePath);
        values.put("create_time", pkg.createTime);
        values.put("update_time", pkg.updateTime);
        values.put("state", pkg.state);
        return values;
    }
}
