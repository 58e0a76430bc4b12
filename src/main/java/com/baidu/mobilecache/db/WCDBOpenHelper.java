/*
 * Opens the cache database file cacheEngineDb.db at schema version 1 through WCDB's
 * SQLiteOpenHelper and, on first creation, defines cache_table, whose columns mirror the fields of
 * DBCacheModel with _id standing for id.
 */
package com.baidu.mobilecache.db;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class WCDBOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cacheEngineDb.db";
    private static final int DATABASE_VERSION = 1;

    public WCDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statement is idempotent through if not exists, and rows are keyed by the pair (_id,
        // key), so the same key may appear under different ids.
        db.LT(
                "create table if not exists cache_table (_id long,"
                        + "key varchar(32),"
                        + "type varchar(10),"
                        + "data varchar(10),"
                        + "oriKey varchar(10),"
                        + "expireTime long,"
                        + "moExpireTime long,"
                        + "saveMode integer,"
                        + "hitCount integer,"
                        + "createTime long,"
                        + "accessTime long,"
                        + "lastData long,"
                        + "nextData long,"
                        + "tag int,"
                        + "primary key(_id, key));"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
