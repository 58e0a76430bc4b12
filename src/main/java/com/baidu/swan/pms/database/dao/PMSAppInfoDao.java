/*
 * Maps mini-app descriptions between PMSAppInfo objects and database rows. getContentValues turns
 * an object into column values for writing, and readObject and readList turn cursor rows back into
 * objects through readRow. readRow fills every field by column name and gives null for a row whose
 * object is not valid; readObject passes that null on, and readList skips it.
 */
package com.baidu.swan.pms.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.baidu.swan.pms.model.PMSAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * DB Dao for PMSAppInfo: the description of a mini-app (id, key, version, name, icon, status).
 */
public class PMSAppInfoDao extends PMSBaseDao<PMSAppInfo> {

    @Override
    public ContentValues getContentValues(PMSAppInfo info) {
        // These column names must match the ones readRow reads; a field added on one side only
        // would be written but never read back, or read but never written.
        ContentValues values = new ContentValues();
        values.put("app_id", info.appId);
        values.put("app_key", info.appKey);
        values.put("app_sign", info.appSign);
        values.put("version_code", info.versionCode);
        values.put("version_name", info.versionName);
        values.put("description", info.description);
        values.put("app_status", info.appStatus);
        values.put("status_detail", info.statusDetail);
        values.put("status_desc", info.statusDesc);
        values.put("resume_date", info.resumeDate);
        values.put("icon_url", info.iconUrl);
        values.put("app_name", info.appName);
        values.put("service_category", info.serviceCategory);
        values.put("subject_info", info.subjectInfo);
        values.put("type", info.type);
        values.put("pkg_size", info.pkgSize);
        values.put("app_category", info.appCategory);
        values.put("max_age", info.maxAge);
        values.put("create_time", info.createTime);
        values.put("pay_protected", info.payProtected);
        return values;
    }

    @Override
    public PMSAppInfo readObject(Cursor cursor) throws SQLException {
        // A null cursor, an empty cursor, or one that cannot move to its first row all give null;
        // otherwise only the first row is read.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return null;
        }
        return readRow(cursor);
    }

    @Override
    public List<PMSAppInfo> readList(Cursor cursor) {
        List<PMSAppInfo> list = new ArrayList<>();
        // The same empty cases give an empty list, never null.
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            return list;
        }
        // A do-while is used because moveToFirst has already placed the cursor on the first row; a
        // plain while loop on moveToNext would skip that row.
        do {
            PMSAppInfo info = readRow(cursor);
            if (info != null) {
                list.add(info);
            }
        } while (cursor.moveToNext());
        return list;
    }

    private PMSAppInfo readRow(Cursor cursor) {
        PMSAppInfo info = new PMSAppInfo();
        // getColumnIndex returns -1 for a column that is not in the result, so the query must
        // select every column read here.
        info.appId = cursor.getString(cursor.getColumnIndex("app_id"));
        info.appKey = cursor.getString(cursor.getColumnIndex("app_key"));
        info.appSign = cursor.getLong(cursor.getColumnIndex("app_sign"));
        info.versionCode = cursor.getLong(cursor.getColumnIndex("version_code"));
        info.versionName = cursor.getString(cursor.getColumnIndex("version_name"));
        info.description = cursor.getString(cursor.getColumnIndex("description"));
        info.appStatus = cursor.getInt(cursor.getColumnIndex("app_status"));
        info.statusDetail = cursor.getString(cursor.getColumnIndex("status_detail"));
        info.statusDesc = cursor.getString(cursor.getColumnIndex("status_desc"));
        info.resumeDate = cursor.getString(cursor.getColumnIndex("resume_date"));
        info.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
        info.appName = cursor.getString(cursor.getColumnIndex("app_name"));
        info.serviceCategory = cursor.getString(cursor.getColumnIndex("service_category"));
        info.subjectInfo = cursor.getString(cursor.getColumnIndex("subject_info"));
        info.type = cursor.getInt(cursor.getColumnIndex("type"));
        info.pkgSize = cursor.getLong(cursor.getColumnIndex("pkg_size"));
        info.appCategory = cursor.getInt(cursor.getColumnIndex("app_category"));
        info.maxAge = cursor.getLong(cursor.getColumnIndex("max_age"));
        info.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        info.payProtected = cursor.getInt(cursor.getColumnIndex("pay_protected"));
        // A row that fails isValid gives null, so readList can return fewer items than the
        // cursor's count.
        return info.isValid() ? info : null;
    }
}
