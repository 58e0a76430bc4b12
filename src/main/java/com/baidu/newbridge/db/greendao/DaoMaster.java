/*
 * Ties the app's greenDAO schema together: it registers its one DAO, creates or drops that DAO's
 * table, and builds DaoSession objects from the collected DAO configs. DevOpenHelper supplies the
 * SQLite database on which these tables are made.
 */
package com.baidu.newbridge.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO database: creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both the helper and the master; raising it makes DevOpenHelper.onUpgrade drop every
     * table, and stored downloads are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DownloadModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DownloadModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up its config by this class, so any DAO added to the schema must be
        // registered here too.
        registerDaoClass(DownloadModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so repeated loads of one key return
        // the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database; any schema change drops and recreates them.
     */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops before recreating, so no rows survive a version change; ifExists true keeps a
            // missing table from being an error.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
