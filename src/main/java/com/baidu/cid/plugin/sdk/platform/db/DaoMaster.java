/*
 * Ties the greenDAO schema to SQLite. The nested open helpers create the single plugin table on
 * first open and drop and recreate it on upgrade. A DaoMaster built over an open Database
 * registers PluginDao and hands out DaoSession objects. SCHEMA_VERSION is passed to
 * SQLiteOpenHelper, so raising it triggers onUpgrade.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master object可以方便的获得可用的DAO对象来操作数据库实体
 */

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PluginDao.createTable(db, ifNotExists);

    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PluginDao.dropTable(db, ifExists);

    }

    /**
     * OpenHelper that creates/drops all tables.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The table is dropped before it is recreated, so every stored plugin row is lost on
            // any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /** OpenHelper that creates all tables in onCreate. */

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PluginDao.class);

    }

    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, which keeps one cached entity per
        // key within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
