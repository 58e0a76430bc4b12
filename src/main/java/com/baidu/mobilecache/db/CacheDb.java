/*
 * Maps cache rows between DBCacheModel objects and the cache_table table, with one SQL statement
 * per method on a database handle the caller supplies, so the caller owns the transaction and the
 * handle's lifetime. Writes and key lookups match on the key column, and neighbour lookups match
 * on _id. The lastData and nextData columns hold neighbour row ids, and -1 in one of them marks
 * the row with no predecessor or no successor. Every query result goes through cursorToList, which
 * closes the cursor; the single-row queries keep only the first model, or null.
 */
package com.baidu.mobilecache.db;

import android.content.ContentValues;

import com.baidu.mobilecache.model.DBCacheModel;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * TASK: CacheDb对数据库的具体操作
 */

final class CacheDb {

    /**
     * Writes every column except _id, which the database assigns. The insert returns that new row
     * id, or -1 on failure. A null model also returns -1, without touching the database.
     */
    public long insertModel(SQLiteDatabase database, DBCacheModel dbModel) {
        if (dbModel == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key", dbModel.key);
        values.put("oriKey", dbModel.oriKey);
        values.put("type", dbModel.type);
        values.put("data", dbModel.data);
        values.put("expireTime", dbModel.expireTime);
        values.put("saveMode", dbModel.saveMode);
        values.put("hitCount", dbModel.hitCount);
        values.put("createTime", dbModel.createTime);
        values.put("moExpireTime", dbModel.moExpireTime);
        values.put("accessTime", dbModel.accessTime);
        values.put("lastData", dbModel.lastData);
        values.put("nextData", dbModel.nextData);
        values.put("tag", dbModel.tag);
        return database.insert("cache_table", null, values);
    }


    /**
     * Rewrites every column except key and oriKey for the row whose key matches, and returns the
     * number of rows changed. A null model returns -1 with no write, so callers can pass a
     * neighbour that was not found without checking it. _id is sent only when positive, so a model
     * with no loaded id leaves the row id as it is.
     */
    public int updateModel(SQLiteDatabase database, DBCacheModel dbModel) {
        if (dbModel == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("type", dbModel.type);
        values.put("data", dbModel.data);
        values.put("expireTime", dbModel.expireTime);
        values.put("saveMode", dbModel.saveMode);
        values.put("hitCount", dbModel.hitCount);
        values.put("createTime", dbModel.createTime);
        values.put("accessTime", dbModel.accessTime);
        values.put("moExpireTime", dbModel.moExpireTime);
        values.put("lastData", dbModel.lastData);
        values.put("nextData", dbModel.nextData);
        values.put("tag", dbModel.tag);
        if (dbModel.id > 0) {
            values.put("_id", dbModel.id);
        }
        return database.update("cache_table", values
                , buildStringWhere("key"), new String[]{String.valueOf(dbModel.key)});
    }


    /**
     * Writes only hitCount and leaves links and data alone; the caller supplies the value already
     * incremented.
     */
    public int updateHitCount(SQLiteDatabase database, DBCacheModel dbModel) {
        if (dbModel == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("hitCount", dbModel.hitCount);
        return database.update("cache_table", values
                , buildStringWhere("key"), new String[]{String.valueOf(dbModel.key)});
    }


    /**
     * Removes the rows with a matching key and returns how many went; a null model returns -1.
     */
    public int deleteModel(SQLiteDatabase database, DBCacheModel dbModel) {
        if (dbModel == null) {
            return -1;
        }
        return database.delete("cache_table"
                , buildStringWhere("key"), new String[]{String.valueOf(dbModel.key)});
    }


    public DBCacheModel queryByKey(SQLiteDatabase database, String cacheId) {
        Cursor cursor = database.query("cache_table"
                , null
                , buildStringWhere("key")
                , new String[]{String.valueOf(cacheId)}, null, null, null);
        return cursorToFirst(cursor);
    }

    /**
     * The id is written into the SQL text, so id 7 gives _id=7. An id of -1 matches no row and
     * yields null, which is how a missing neighbour shows up.
     */
    public DBCacheModel queryById(SQLiteDatabase database, long id) {
        Cursor cursor = database.query("cache_table"
                , null
                , buildLongWhere("_id", id)
                , null, null, null, null);
        return cursorToFirst(cursor);
    }

    /**
     * Finds the row with no successor (nextData = -1); with an empty table the result is null.
     */
    public DBCacheModel queryTail(SQLiteDatabase database) {
        Cursor cursor = database.query("cache_table"
                , null
                , buildLongWhere("nextData", -1)
                , null, null, null, null);
        return cursorToFirst(cursor);
    }


    /**
     * Finds the row with no predecessor (lastData = -1), which is the first row of the list.
     */
    public DBCacheModel queryHead(SQLiteDatabase database) {
        Cursor cursor = database.query("cache_table"
                , null
                , buildLongWhere("lastData", -1)
                , null, null, null, null);
        return cursorToFirst(cursor);
    }

    // 字符串值通过绑定参数传入
    private String buildStringWhere(String whereKey) {
        return whereKey + "=?";
    }

    /**
     * The number is concatenated into the SQL rather than bound: ("nextData", -1) gives
     * nextData=-1.
     */
    private String buildLongWhere(String whereKey, long content) {
        return whereKey + "=" + content;
    }

    /**
     * 无限制的查询当前的所有map
     */
    public List<DBCacheModel> queryAll(SQLiteDatabase database) {
        // Returns every row in the order the database yields it, not in link order.
        return cursorToList(database.rawQuery("select * from cache_table", null));
    }


    private DBCacheModel cursorToFirst(Cursor cursor) {
        List<DBCacheModel> list = cursorToList(cursor);
        // No matching row yields null rather than an exception.
        if (list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    private List<DBCacheModel> cursorToList(Cursor cursor) {
        List<DBCacheModel> list = new ArrayList<>();
        if (cursor != null) {
            // The finally block closes the cursor even when a column read throws.
            try {
            while (cursor.moveToNext()) {
                DBCacheModel dbModel = new DBCacheModel();
                // getColumnIndex needs every column in the result. Both query paths select all
                // columns, one through a null projection and the other through select *.
                dbModel.id = cursor.getLong(cursor.getColumnIndex("_id"));
                dbModel.key = cursor.getString(cursor.getColumnIndex("key"));
                dbModel.oriKey = cursor.getString(cursor.getColumnIndex("oriKey"));
                dbModel.type = cursor.getString(cursor.getColumnIndex("type"));
                dbModel.data = cursor.getString(cursor.getColumnIndex("data"));
                dbModel.expireTime = cursor.getLong(cursor.getColumnIndex("expireTime"));
                dbModel.moExpireTime = cursor.getInt(cursor.getColumnIndex("moExpireTime"));
                dbModel.saveMode = cursor.getInt(cursor.getColumnIndex("saveMode"));
                dbModel.hitCount = cursor.getInt(cursor.getColumnIndex("hitCount"));
                dbModel.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                dbModel.accessTime = cursor.getLong(cursor.getColumnIndex("accessTime"));
                dbModel.nextData = cursor.getInt(cursor.getColumnIndex("nextData"));
                dbModel.lastData = cursor.getInt(cursor.getColumnIndex("lastData"));
                dbModel.tag = cursor.getInt(cursor.getColumnIndex("tag"));
                list.add(dbModel);
            }
            } finally {
                cursor.close();
            }
        }
        return list;
    }
}
