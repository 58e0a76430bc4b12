/*
 * Opens the SQLite file "blkcommonuser" at schema version 9 and defines its single user table,
 * keyed by account. onCreate builds the full table in one statement, while onUpgrade only adds
 * columns that older files lack, so a column added to CREATE_USER_TABLE also needs a matching step
 * in onUpgrade. open and close manage one cached writable handle.
 */
package com.baidu.blink.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.utils.BlkLogUtil;

public class CommonUserSQLHelper extends SQLiteOpenHelper {

    public static final String TABLE_USER = "blkusers";
    private static final int DATABASE_VERSION = 9;

    public CommonUserSQLHelper() {
        super(BlinkInitControler.context, "blkcommonuser", null, DATABASE_VERSION);
    }

    /**
     * account is the primary key, so each account has at most one row, and a plain insert of an
     * existing account is rejected.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE "
            + TABLE_USER
            + " (_id text , "
            + "account text PRIMARY KEY NOT NULL, "
            + "password text not null , "
            + "remember integer not null, "
            + "hide integer not null, "
            + "nickname TEXT, "
            + "name TEXT, "
            + "personal_comment TEXT, "
            + "gender INTEGER, "
            + "status INTEGER,"
            + "serveType INTEGER,"
            + "birthday DATETIME,"
            + "head_md5 TEXT, "
            + "phone TEXT, "
            + "last_login_time LONG, "
            + "is_login integer not null,"
            + "sessionId TEXT,"
            + "version_type TEXT, "
            + "siteids TEXT, "
            + "urlconf TEXT, "
            + "token TEXT, "
            + "email TEXT, "
            + "auth_type integer, "
            + "uid TEXT, "
            + "reserve TEXT, "
            + "eid TEXT )";

    private static final String DROP_USER_TABLE = "DROP TABLE IF EXISTS "
            + TABLE_USER;

    private SQLiteDatabase db;

    /**
     * Left empty so that opening a file with a newer version does not throw, as the default
     * SQLiteOpenHelper downgrade would; the schema is kept as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BlkLogUtil.i("SQL", "db version:" + db.getVersion());
        db.execSQL(CREATE_USER_TABLE);
        db.setLockingEnabled(false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 9 added the reserve column, so an upgrade from any older version adds it.
        if (oldVersion < 9) {
            try {
                db.beginTransaction();
                db.execSQL("alter table " + TABLE_USER + " add reserve text ");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e("CommonUserSQLHelper", "", e);
            } finally {
                db.endTransaction();
            }
        }

    }

    public SQLiteDatabase open() throws SQLException {
        // Reuses the cached handle and only asks the helper again once that handle has been
        // closed.
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        return db;
    }

    @Override
    public void close() throws SQLException {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

}
