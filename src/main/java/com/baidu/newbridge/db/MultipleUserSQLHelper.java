/*
 * Opens and maintains a shared database named common, version 1, that holds one multiple_users
 * table keyed by account. It keeps a single writable connection, which open reuses until it is
 * closed. A version change in either direction drops the table and recreates it empty.
 */
package com.baidu.newbridge.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.LogUtil;

public class MultipleUserSQLHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public MultipleUserSQLHelper() {
        super(NewBridgeApplication.context, "common", (SQLiteDatabase.CursorFactory) null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            // account is the primary key and compares case-insensitively, so accounts that differ
            // only in case collide.
            db.execSQL("CREATE TABLE multiple_users (_id text , account text PRIMARY KEY NOT NULL COLLATE NOCASE, password text not null , remember integer not null, hide integer not null, nickname TEXT, name TEXT, personal_comment TEXT, gender INTEGER, status INTEGER,birthday DATETIME,head_md5 TEXT, phone TEXT, last_login_time LONG, is_login integer not null,sessionId TEXT,version_type TEXT, siteids TEXT, urlconf TEXT, token TEXT, email TEXT, uid TEXT, eid TEXT, csrfToken TEXT )");
            db.setLockingEnabled(false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS multiple_users");
        onCreate(db);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS multiple_users");
            onCreate(db);
        } catch (Exception e) {
            LogUtil.e("CommonUserSQLHelper", "", e);
        }
    }

    public SQLiteDatabase open() throws SQLException {
        SQLiteDatabase db = this.db;
        // Reopens only when there is no connection yet or the cached one was closed; otherwise the
        // cached one is returned.
        if (db == null || !db.isOpen()) {
            this.db = getWritableDatabase();
        }
        return this.db;
    }

    public void close() throws SQLException {
        SQLiteDatabase db = this.db;
        // Closing twice, or before any open, does nothing.
        if (db == null || !db.isOpen()) {
            return;
        }
        this.db.close();
    }
}
