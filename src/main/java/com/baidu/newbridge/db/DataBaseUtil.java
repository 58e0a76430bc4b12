/*
 * Generic table access over SQLite: each subclass names a table, lists its columns with the key
 * column first, and converts rows to and from objects. Reads go through find, which opens the
 * database from the shared static helper under dBLock and returns a cursor for the caller to read
 * and close. get and findAllList close that cursor themselves, while findAll leaves it to the
 * caller. Writes build ContentValues through the subclass and match rows on the first listed
 * column. The database used is whichever helper was last assigned to the static sqlHelper, so
 * building with a uid redirects every instance.
 */
package com.baidu.newbridge.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataBaseUtil<T> {
    private static boolean debug = false;
    /**
     * Single process-wide lock around opening the database and running queries and writes;
     * subclasses synchronize on it too.
     */
    public static Object dBLock = new Object();
    /**
     * Shared by all instances and subclasses, so whichever constructor or getInstance call assigns
     * it last decides the database every instance uses.
     */
    protected static SQLHelper sqlHelper;
    private String logName;
    /**
     * Caches util instances under a key the subclass chooses; dbHelperPool caches helpers by uid.
     */
    protected static Map<String, Object> dbUtilPool = new HashMap();
    protected static Map<String, Object> dbHelperPool = new HashMap();

    /**
     * Serves both as the query projection and as the key source: entry 0 is the column that get
     * and update match on.
     */
    protected abstract String[] getQueryKeyList();

    protected abstract String getTableName();

    public abstract T create(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    public DataBaseUtil() {
        // Creates the default helper only when none was set yet; an existing helper, including a
        // uid helper, is kept.
        if (sqlHelper == null) {
            synchronized (dBLock) {
                sqlHelper = new SQLHelper();
            }
        }
    }

    /**
     * sqlHelper is static, so this assignment switches the helper for every instance. The helper
     * is reused from the pool when one is stored under uid; otherwise it is created and stored
     * under dBLock.
     */
    public DataBaseUtil(String uid) {
        sqlHelper = (SQLHelper) dbHelperPool.get(uid);
        synchronized (dBLock) {
            if (sqlHelper == null) {
                sqlHelper = new SQLHelper(uid);
                dbHelperPool.put(uid, sqlHelper);
            }
        }
        // logName only labels debug log lines; instances built with the no-argument constructor
        // leave it null.
        if (this.logName == null) {
            this.logName = getClass().getSimpleName();
        }
    }

    /**
     * Matches rows whose key column equals key. Returns true only when at least one row changed,
     * and false on any exception.
     */
    public boolean update(T t, String key) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[update] " + this.logName + " % " + t.toString());
        }
        try {
            synchronized (dBLock) {
                SQLiteDatabase db = sqlHelper.open();
                String tableName = getTableName();
                ContentValues contentValues = getContentValues(t);
                // For a key list starting with msg_id this yields the clause msg_id =? with key
                // bound as its single argument.
                String whereClause = getQueryKeyList()[0] + " =?";
                boolean updated = false;
                if (db.update(tableName, contentValues, whereClause, new String[]{key}) > 0) {
                    updated = true;
                }
                return updated;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes every row of the table inside one transaction, committed only if the delete returns
     * without throwing; errors are printed and swallowed, and dBLock is not taken here.
     */
    public void deleteAll() {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[deleteAll] " + this.logName);
        }
        try {
            SQLiteDatabase db = sqlHelper.open();
            db.beginTransaction();
            try {
                db.delete(getTableName(), null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public T get(long id) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[get] " + this.logName + " " + id);
        }
        T t = null;
        // Projects all listed columns so create can read any of them; with id 42 the bound
        // argument is the string 42, matched against the key column, and only the first row
        // becomes an object.
        Cursor cursor = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            t = (T) create(cursor);
        }
        closeDataBase(cursor);
        return t;
    }

    public T get(String key) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[get] " + this.logName + " " + key);
        }
        Cursor cursor = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[]{key}, null, null, null);
        // Gives null when find returned null or no row matches; the cursor is closed in both
        // cases.
        T t = (cursor == null || !cursor.moveToFirst()) ? null : (T) create(cursor);
        closeDataBase(cursor);
        return t;
    }

    /**
     * Returns an open cursor over every row, or null if the subclass's find returns null; the
     * caller must close it.
     */
    public Cursor findAll(String orderBy) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[findAll]<" + this.logName + "><order:" + orderBy + ">");
        }
        return find(getQueryKeyList(), null, null, null, null, orderBy);
    }

    public List<T> findAllList(String orderBy) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = findAll(orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(create(cursor));
            }
            cursor.close();
            return arrayList;
        }
        // A null cursor gives an immutable empty list, while a successful query gives a mutable
        // list, possibly empty.
        return Collections.emptyList();
    }

    protected Cursor find(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[find]<" + this.logName + ">=");
        }
        // The lock covers only opening and issuing the query; the caller reads rows later, outside
        // it.
        synchronized (dBLock) {
            SQLiteDatabase db = sqlHelper.open();
            return db.query(getTableName(), projection, selection, selectionArgs, groupBy, having, orderBy);
        }
    }

    /**
     * Null and already closed cursors are ignored, and any exception while closing is printed
     * rather than thrown.
     */
    public static void closeDataBase(Cursor cursor) {
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The column must be in the cursor's projection, since getColumnIndex returns -1 for an
     * unknown name.
     */
    public static int getIntValue(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static long getLongValue(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    public static boolean getBooleanValue(Cursor cursor, String columnName) {
        // Only a stored 1 reads as true; 0, 2 or any other value reads as false.
        return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
    }

    public static String getStringValue(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
