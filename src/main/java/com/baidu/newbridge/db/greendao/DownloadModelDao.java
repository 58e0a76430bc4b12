/*
 * Maps DownloadModel objects to rows of one SQLite table and back for greenDAO. Three places must
 * agree on the column order: the Properties ordinals, the bind indexes in bindValues (ordinal plus
 * one) and the cursor reads in readEntity (offset plus ordinal). The string storage key is the
 * primary key, so entities are tracked by it rather than by the SQLite row id.
 */
package com.baidu.newbridge.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.newbridge.download.model.DownloadModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of {@link DownloadModel}, table DOWNLOAD_MODEL, keyed by the storage key.
 */
public class DownloadModelDao extends AbstractDao<DownloadModel, String> {

    public static final String TABLENAME = "DOWNLOAD_MODEL";

    public static class Properties {
        /**
         * The true flag marks BOS_KEY as the primary key; the first argument is the column
         * position used when binding and reading.
         */
        public final static Property BosKey = new Property(0, String.class, "bosKey", true, "BOS_KEY");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
        public final static Property Size = new Property(4, long.class, "size", false, "SIZE");
    }

    public DownloadModelDao(DaoConfig config) {
        super(config);
    }

    public DownloadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false, so creating over an existing table fails; true turns that case
        // into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column rejects null, so inserting an entity without bosKey fails; STATE and SIZE
        // are NOT NULL to match their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_MODEL\" ("
                + "\"BOS_KEY\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"URL\" TEXT,"
                + "\"FILE_PATH\" TEXT,"
                + "\"STATE\" INTEGER NOT NULL ,"
                + "\"SIZE\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_MODEL\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadModel entity) {
        // Clearing first matters because statements are reused: a null string below is left
        // unbound and stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        if (entity.bosKey != null) {
            stmt.bindString(1, entity.bosKey);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.filePath != null) {
            stmt.bindString(3, entity.filePath);
        }
        // Primitives are always bound, so an unset state or size is stored as 0.
        stmt.bindLong(4, entity.state);
        stmt.bindLong(5, entity.size);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, DownloadModel entity) {
        stmt.clearBindings();
        if (entity.bosKey != null) {
            stmt.bindString(1, entity.bosKey);
        }
        if (entity.url != null) {
            stmt.bindString(2, entity.url);
        }
        if (entity.filePath != null) {
            stmt.bindString(3, entity.filePath);
        }
        stmt.bindLong(4, entity.state);
        stmt.bindLong(5, entity.size);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset itself.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public DownloadModel readEntity(Cursor cursor, int offset) {
        DownloadModel entity = new DownloadModel();
        // offset is where this entity's columns begin in the cursor row; the overload below fills
        // the new object from there.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadModel entity, int offset) {
        entity.bosKey = cursor.isNull(offset) ? null : cursor.getString(offset);
        entity.url = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.filePath = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.state = cursor.getInt(offset + 3);
        entity.size = cursor.getLong(offset + 4);
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadModel entity, long rowId) {
        // Returns the string key the entity already carries; rowId is ignored because it is not
        // the primary key here.
        return entity.bosKey;
    }

    @Override
    public String getKey(DownloadModel entity) {
        return entity != null ? entity.bosKey : null;
    }

    @Override
    public boolean hasKey(DownloadModel entity) {
        // Unlike getKey, there is no null check on the entity here, so a null entity throws.
        return entity.bosKey != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
