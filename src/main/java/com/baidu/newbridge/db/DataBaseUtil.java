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

/**
 * Base for one table's data access. Subclasses supply the table name, the column list and the row
 * mapping. The first entry of getQueryKeyList() is the key column that get() and update() match
 * on.
 */
public abstract class DataBaseUtil<T> {
    private static boolean debug = false;
    public static Object dBLock = new Object();
    protected static SQLHelper sqlHelper;
    private String logName;
    /**
     * Both pools are static, so they are shared by every subclass. dbHelperPool is keyed by the
     * string passed to the keyed constructor.
     */
    protected static Map<String, Object> dbUtilPool = new HashMap();
    protected static Map<String, Object> dbHelperPool = new HashMap();

    protected abstract String[] getQueryKeyList();

    protected abstract String getTableName();

    public abstract T create(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    public DataBaseUtil() {
        if (sqlHelper == null) {
            synchronized (dBLock) {
                sqlHelper = new SQLHelper();
            }
        }
    }

    /**
     * sqlHelper is static, so this assignment switches the helper for every instance. The helper
     * is reused from the pool when one is stored under str; otherwise it is created and stored
     * under dBLock.
     */
    public DataBaseUtil(String str) {
        sqlHelper = (SQLHelper) dbHelperPool.get(str);
        synchronized (dBLock) {
            if (sqlHelper == null) {
                sqlHelper = new SQLHelper(str);
                dbHelperPool.put(str, sqlHelper);
            }
        }
        if (this.logName == null) {
            this.logName = getClass().getSimpleName();
        }
    }

    /**
     * Matches rows whose key column equals str. Returns true only when at least one row changed,
     * and false on any exception.
     */
    public boolean update(T t, String str) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[update] " + this.logName + " % " + t.toString());
        }
        try {
            synchronized (dBLock) {
                SQLiteDatabase open = sqlHelper.open();
                String tableName = getTableName();
                ContentValues contentValues = getContentValues(t);
                String str2 = getQueryKeyList()[0] + " =?";
                boolean z = false;
                if (open.update(tableName, contentValues, str2, new String[]{str}) > 0) {
                    z = true;
                }
                return z;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void deleteAll() {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[deleteAll] " + this.logName);
        }
        try {
            SQLiteDatabase open = sqlHelper.open();
            open.beginTransaction();
            try {
                open.delete(getTableName(), null, null);
                open.setTransactionSuccessful();
            } finally {
                open.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public T get(long j) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[get] " + this.logName + " " + j);
        }
        T t = null;
        // Only the first matching row is mapped. The cursor is closed afterwards, and
        // closeDataBase accepts null.
        Cursor find = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[]{String.valueOf(j)}, null, null, null);
        if (find != null && find.moveToFirst()) {
            t = (T) create(find);
        }
        closeDataBase(find);
        return t;
    }

    public T get(String str) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[get] " + this.logName + " " + str);
        }
        Cursor find = find(getQueryKeyList(), getQueryKeyList()[0] + "=?", new String[]{str}, null, null, null);
        T t = (find == null || !find.moveToFirst()) ? null : (T) create(find);
        closeDataBase(find);
        return t;
    }

    public Cursor findAll(String str) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[findAll]<" + this.logName + "><order:" + str + ">");
        }
        return find(getQueryKeyList(), null, null, null, null, str);
    }

    /**
     * When no cursor is returned, this gives Collections.emptyList(), which cannot be modified.
     * Otherwise it returns a new list.
     */
    public List<T> findAllList(String str) {
        ArrayList arrayList = new ArrayList();
        Cursor findAll = findAll(str);
        if (findAll != null) {
            while (findAll.moveToNext()) {
                arrayList.add(create(findAll));
            }
            findAll.close();
            return arrayList;
        }
        return Collections.emptyList();
    }

    /**
     * The query runs under dBLock, but the caller owns the returned cursor and must close it.
     */
    protected Cursor find(String[] strArr, String str, String[] strArr2, String str2, String str3, String str4) {
        if (debug) {
            LogUtil.d("DataBaseUtil", "[find]<" + this.logName + ">=");
        }
        synchronized (dBLock) {
            SQLiteDatabase open = sqlHelper.open();
            return open.query(getTableName(), strArr, str, strArr2, str2, str3, str4);
        }
    }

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
     * The column must be in the cursor's projection. getColumnIndex returns -1 for a missing name.
     */
    public static int getIntValue(Cursor cursor, String str) {
        return cursor.getInt(cursor.getColumnIndex(str));
    }

    public static long getLongValue(Cursor cursor, String str) {
        return cursor.getLong(cursor.getColumnIndex(str));
    }

    /**
     * Any stored value other than 1, including 0 and 2, reads as false.
     */
    public static boolean getBooleanValue(Cursor cursor, String str) {
        return cursor.getInt(cursor.getColumnIndex(str)) == 1;
    }

    public static String getStringValue(Cursor cursor, String str) {
        return cursor.getString(cursor.getColumnIndex(str));
    }
}
