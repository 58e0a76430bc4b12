/*
 * Opens and versions the shared "common" SQLite database that holds the users table, and caches
 * one writable handle. Fresh installs get the full version-3 schema from onCreate, and older files
 * are migrated step by step in onUpgrade. A file from a newer version is wiped and rebuilt in
 * onDowngrade.
 */
package com.baidu.newbridge.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.LogUtil;

public class CommonUserSQLHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    /**
     * 当前数据库版本
     **/
    private static final int DATABASE_VERSION = 3;
    public CommonUserSQLHelper() {
        super(NewBridgeApplication.context, "common", null, DATABASE_VERSION);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The schema already has csrfToken, so a new database needs none of the upgrade steps.
            db.execSQL("CREATE TABLE users (_id text , account text PRIMARY KEY NOT NULL," +
                    " password text not null , remember integer not null, hide integer not null," +
                    " nickname TEXT, name TEXT, personal_comment TEXT, gender INTEGER, status INTEGER," +
                    "birthday DATETIME," +
                    "head_md5 TEXT, phone TEXT, last_login_time LONG, is_login integer not null," +
                    "sessionId TEXT,version_type TEXT, siteids TEXT, urlconf TEXT, token TEXT," +
                    " email TEXT, uid TEXT, eid TEXT, csrfToken TEXT )");
            db.setLockingEnabled(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 从版本1升级时清空password字段并重置登录状态；低于版本3时添加csrfToken字段
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version-1 files get their passwords blanked and is_login set to 2. On failure,
        // endTransaction runs without a success mark and rolls the changes back.
        if (oldVersion == 1){
            try {
                db.beginTransaction();
                db.execSQL("update users set password = '' ");
                db.execSQL("update users set is_login = 2 ");
                db.setTransactionSuccessful();
            } catch (Exception e){
                LogUtil.e("CommonUserSQLHelper", "", e);
            } finally {
                db.endTransaction();
            }

        }

        // Runs after the block above, so a version-1 file gets both steps and a version-2 file
        // gets only this column.
        if (oldVersion < 3) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE users ADD csrfToken TEXT ");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Dropping and recreating the table loses every stored user.
            db.execSQL("DROP TABLE IF EXISTS users");
            onCreate(db);
        } catch (Exception e) {
            LogUtil.e("CommonUserSQLHelper", "", e);
        }
    }

    public SQLiteDatabase open() throws SQLException {
        // Reuses the cached handle while it is open, and reopens it after a close.
        if(db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }
    @Override
    public void close() throws SQLException {
        // Closes only the handle that open cached.
        if(db!=null && db.isOpen()) {
            db.close();
        }
    }
}
