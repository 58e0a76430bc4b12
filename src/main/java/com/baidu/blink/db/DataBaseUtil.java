/*
 * Generic base for table access objects: a subclass names its table, lists its columns and
 * converts rows to and from T, and this class builds its inserts, updates, deletes and queries
 * from those four methods. The first entry of getQueryKeyList serves as the key column for the
 * id-based get, update and delete methods. Every instance works through the static dbHelper, and
 * most database calls take the static dBLock, so all subclasses share one helper and one lock.
 * Query methods that return a Cursor leave it open for the caller, while get, findBySelection,
 * findAllList, getCount and createFromCursor close it themselves.
 */
package com.baidu.blink.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataBaseUtil<T> {

    private static final String TAG = "DataBaseUtil";
    /**
     * Static, so it is shared by every subclass; whichever constructor ran last decides which
     * helper all instances use.
     */
    protected static SQLHelper dbHelper;
    /**
     * Label used in log lines; the table-name constructor sets it to the subclass's simple name.
     */
    private String keyTag;
    /**
     * Global lock shared by all instances; writes and cursor creation run inside it, but reading a
     * returned cursor happens outside it.
     */
    public static Object dBLock = new Object();
    /**
     * While false, only single-row insert and delete(long) log their calls.
     */
    private static boolean debug = false;

    protected static Map<String, Object> dbUtilPool = new HashMap<String, Object>();
    /**
     * Helpers cached by table name, so each table name gets one SQLHelper.
     */
    protected static Map<String, Object> dbHelperPool = new HashMap<String, Object>();

    public DataBaseUtil() {
        // Once a helper exists, later constructions reuse it.
        if (dbHelper == null) {
            synchronized (dBLock) {
                    dbHelper = new SQLHelper();
            }
        }
    }

    public DataBaseUtil(String tableName) {
        // Replaces the shared dbHelper with the pooled helper for this table name, creating and
        // pooling one under the lock if none exists yet.
        dbHelper=(SQLHelper)dbHelperPool.get(tableName);
        synchronized (dBLock) {
            if(dbHelper==null){
                dbHelper = new SQLHelper(tableName);
                dbHelperPool.put(tableName, dbHelper);
            }
        }
        // keyTag is still null at this point in a new object, so it becomes the subclass's simple
        // name.
        keyTag = keyTag == null ? getClass().getSimpleName() : keyTag;
    }
    
    /**
     * 插入新记录
     * 
     * @param value 要插入的值
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long insert(T value) {
        // value.toString() runs before any database work, so a null value throws here.
        BlkLogUtil.d(TAG, "[insert] " + keyTag + " - " + value.toString());
        synchronized (dBLock) {
            // -1 also covers a rejected row such as a second row with an existing primary key,
            // since insert reports it instead of throwing.
            return dbHelper.open().insert(getTableName(), null, getContentValues(value));
        }
    }

    // 快速插一批东西
    public boolean insert(List<T> list) {
        if (debug) {
            BlkLogUtil.d(TAG, "[insert] " + keyTag + " > " + list.toString());
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            // One transaction for the whole list, so the rows are committed together rather than
            // one by one.
            db.beginTransaction();
            try {
                for (T value : list) {
                    db.insert(getTableName(), null, getContentValues(value));
                }
                db.setTransactionSuccessful();
                // SQLiteDatabase.insert reports a rejected row as -1 rather than throwing, so true
                // means the loop ran without an exception, not that every row was stored; an empty
                // list also returns true.
                return true;
            } catch (Exception e) {
                BlkLogUtil.e(keyTag, "insert values error!", e);
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新一条记录，使用主键
     * 
     * @param value 要更新的值
     * @param id 要更新的ID
     * @return true-更新成功；false-更新失败
     */
    public boolean update(T value, long id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[update] " + keyTag + " + " + value.toString());
        }
        synchronized (dBLock) {
            // Matches on the first query key: with keys {"_id", ...} and id 7 the clause is "_id=?
            // " bound to "7", and the result is true when at least one row changed.
            return dbHelper.open().update(getTableName(), getContentValues(value),
                                          getQueryKeyList()[0] + "=? ", new String[] {
                                                  String.valueOf(id) }) > 0;
        }
    }

    /**
     * 更新一条记录，使用字符串
     *
     * @param value 要更新的值
     * @param id 要更新的ID
     * @return true-更新成功；false-更新失败
     */
    public boolean update(T value, String id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[update] " + keyTag + " % " + value.toString());
        }
        synchronized (dBLock) {
            // Same as the long variant, but binds the string as is, for text keys such as an
            // account name.
            return dbHelper.open().update(getTableName(), getContentValues(value),
                    getQueryKeyList()[0] + " =?", new String[] {
                            id }) > 0;
        }
    }

    public boolean update(ContentValues cv, String key, long id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[update]<" + keyTag + "> " + cv.toString());
        }
        synchronized (dBLock) {
            // The caller names the column, so any column can select the rows, and only the columns
            // present in cv are overwritten.
            return dbHelper.open().update(getTableName(), cv, key + " =?", new String[] { String.valueOf(id) }) > 0;
        }
    }

    /**
     * 更新指定字段
     */
    public boolean update(ContentValues cv, String key, String value) {
        if (debug) {
            BlkLogUtil.d(TAG, "[update]<" + keyTag + ">-" + cv.toString());
        }
        synchronized (dBLock) {
            return dbHelper.open().update(getTableName(), cv, key + "=? ", new String[] { value }) > 0;
        }
    }

    public boolean update1(String table, T value, long id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[update] " + keyTag + " * " + value.toString());
        }
        synchronized (dBLock) {
            // The table parameter is used as the WHERE column name, not as a table; the table is
            // still getTableName().
            int rows = dbHelper.open().update(getTableName(), getContentValues(value), table + " =? ", new String[] {
                    String.valueOf(id) });
            return rows > 0;
        }
    }

    /**
     * 删除一个元素
     * 
     * @param id 要删除的ID
     * @return true - 删除成功；false-删除失败
     */
    public boolean delete(long id) {
        BlkLogUtil.d(TAG, "[delete] " + keyTag + " -- " + id);
        synchronized (dBLock) {
            // Deletes rows whose first query key equals id, and returns false when nothing
            // matched.
            return dbHelper.open().delete(getTableName(),
                                          getQueryKeyList()[0] + " =?  ", new String[] {
                                                  String.valueOf(id) }) > 0;
        }
    }

    // 删除一堆元素
    public boolean delete(long[] indexs) {
        if (debug) {
            BlkLogUtil.d(TAG, "[delete] " + keyTag + " == " + Arrays.toString(indexs));
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            db.beginTransaction();
            try {
                // All deletes share one transaction: if any throws, none are kept and false is
                // returned; an empty array commits nothing and returns true.
                for (int i = 0; i < indexs.length; i++) {
                    long index = indexs[i];
                    db.delete(getTableName(),
                            getQueryKeyList()[0] + "  =?",
                            new String[]{String.valueOf(index)});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                BlkLogUtil.e(keyTag, "delete :[" + indexs.length + "] error.", e);
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }

    /**
     * 按条件删除
     */
    public boolean delete(String where, String[] whereArgs) {
        if (debug) {
            BlkLogUtil.d(TAG, "[delete] " + keyTag + " " + where + " [" + Arrays.toString(whereArgs) + "]");
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            db.beginTransaction();
            try {

                // A null where removes every row; the result is true whenever no exception
                // occurred, even if no row matched.
                db.delete(getTableName(), where, whereArgs);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                BlkLogUtil.e(keyTag, "delete :[" + where + "[" + Arrays.toString(whereArgs) + "]] error.",ex);
                return false;
            } finally {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * 清空数据库里的所有数据
     */
    public void deleteAll() {
        if (debug) {
            BlkLogUtil.d(TAG, "[deleteAll] " + keyTag);
        }
        // Runs without taking dBLock and without a catch, unlike the other transactional writes.
        SQLiteDatabase db = dbHelper.open();
        db.beginTransaction();
        db.delete(getTableName(), null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按主键查询一个元素
     *
     * @param id 要查询的元素Id
     * @return 查询到的元素
     */
    public T get(long id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[get] " + keyTag + " " + id);
        }
        // Returns the first matching row as T, or null when none match; the cursor is closed
        // either way.
        Cursor cursor = find(getQueryKeyList(), getQueryKeyList()[0] + "=?",
                new String[] { String.valueOf(id) }, null, null, null);
        T value = null;
        if (cursor != null && cursor.moveToFirst()) {
            value = create(cursor);
        }
        closeDataBase(cursor);
        return value;
    }

    public T get(String id) {
        if (debug) {
            BlkLogUtil.d(TAG, "[get] " + keyTag + " " + id);
        }
        // String-keyed form of get(long), for text primary keys.
        Cursor cursor = find(getQueryKeyList(), getQueryKeyList()[0] + "=?",
                new String[] { id }, null, null, null);
        T value = null;
        if (cursor != null && cursor.moveToFirst()) {
            value = create(cursor);
        }
        closeDataBase(cursor);
        return value;
    }

    /**
     * 查询所有的值
     * 
     * @param orderBy 排序列
     * @return 所有的值
     */
    public Cursor findAll(String orderBy) {
        if (debug) {
            BlkLogUtil.d(TAG, "[findAll]<" + keyTag + "><order:" + orderBy + ">");
        }
        // All rows with the subclass's columns; the caller must close the returned cursor.
        return find(getQueryKeyList(), null, null, null, null, orderBy);
    }

    public List<T> findAllList(String orderBy) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = findAll(orderBy);
        if (cursor != null) {
            // A fresh cursor starts before the first row, so moveToNext alone visits every row.
            while (cursor.moveToNext()) {
                T value = create(cursor);
                result.add(value);
            }
            cursor.close();
        } else {
            // Collections.emptyList is immutable, so callers cannot add to the result in this
            // case, unlike the ArrayList returned otherwise.
            return Collections.emptyList();
        }
        return result;
    }

    /**
     * 查询总数
     * 
     * @return 当前表的记录数
     */
    public int getCount() {
        Cursor cursor = findAll(null);
        try {
            // Counts by loading every row through findAll rather than by a COUNT query.
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按where查找记录
     * 
     * @param keys 要查询的字段名
     * @param where where语句，如：column=?
     * @param selectionArgs where语句中的参数名
     * @param groupBy 分组
     * @param having 条件
     * @param orderBy 排序
     * @return 相应的结果游标
     */
    protected Cursor find(String[] keys, String where, String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        if (debug) {
            BlkLogUtil.d(TAG, "[find]<" + keyTag + ">=");
        }
        // The lock covers opening and running the query; rows read from the cursor afterwards are
        // not under it.
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            return db.query(getTableName(), keys, where, selectionArgs, groupBy, having, orderBy);
        }
    }

    protected Cursor find(String[] keys, String where, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        if (debug) {
            BlkLogUtil.d(TAG, "[find]<" + keyTag + ">:");
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            // limit is SQL LIMIT text, such as "10" or "20,10".
            return db.query(getTableName(), keys, where, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    protected Cursor query(boolean distinct, String table, String[] columns,
            String where, String[] selectionArgs, String orderBy) {
        if (debug) {
            BlkLogUtil.d(TAG, "[query]<" + keyTag + ">:");
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            // Takes an explicit table name instead of getTableName, so it can read any table
            // reachable through the shared helper.
            return db.query(distinct, table, columns, where, selectionArgs, null, null, orderBy, null);
        }
    }

    /**
     * 直接用sql进行查询
     */
    protected Cursor query(String sql,String[] selectionArgs) {
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            // Raw SQL with ? placeholders bound from selectionArgs; the caller must close the
            // cursor.
            return db.rawQuery(sql,selectionArgs);
        }
    }



    /**
     * 获取表名.
     * 
     * @return 表名
     */
    protected abstract String getTableName();

    /**
     * 查询时取哪些字段.
     * 
     * @return key数组
     */
    protected abstract String[] getQueryKeyList();

    /**
     * 根据cursor创建一个实体.
     * 
     * @param cursor cursor
     * @return 实体
     */
    public abstract T create(Cursor cursor);

    /**
     * 将实体转换为ContentValues.
     * 
     * @param entity 实体
     * @return ContentValues
     */
    public abstract ContentValues getContentValues(T entity);

    public static void closeDataBase(Cursor cursor) {
        // Accepts null and already-closed cursors, so it can follow any query path.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void closeDB() {
        // Only logs while debug is on; the helper and database stay open.
        synchronized (dBLock) {
            if (debug) {
                BlkLogUtil.d(TAG, "[closeDB]<" + keyTag + ">:");
            }
        }

    }

    public void replace(List<T> value){
        if (debug) {
            BlkLogUtil.d(TAG, "[replace list]<" + keyTag + ">");
        }
        synchronized (dBLock) {
            SQLiteDatabase db = dbHelper.open();
            db.beginTransaction();
            try{
                for(T v:value) {
                    // replace inserts a row or overwrites the one with the same primary key; on an
                    // exception the whole batch is rolled back and only logged, since the method
                    // returns nothing.
                    db.replace(getTableName(), null, getContentValues(v));
                }
                db.setTransactionSuccessful();
            }catch (Exception e){
                BlkLogUtil.e(TAG,"",e);
            }finally {
                db.endTransaction();
            }

        }
    }

    public  boolean replace(T value){
        if (debug) {
            BlkLogUtil.d(TAG, "[replace]<" + keyTag + ">");
        }
        synchronized (dBLock) {
            try{
                SQLiteDatabase db = dbHelper.open();
                // Returns false only when a SQLException reaches this catch; other exceptions
                // propagate to the caller.
                db.replace(getTableName(), null, getContentValues(value));
            }catch (SQLException SQLE){
                BlkLogUtil.e(TAG,"",SQLE);
                return false;
            }
        }
        return true;
    }

    public List<T> createFromCursor(Cursor cursor) {
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<T> list = new ArrayList<T>();
        try {
            // moveToFirst plus do-while reads each row once, and the finally closes the cursor
            // even if create throws.
            if (cursor.moveToFirst()) {
                do {
                    list.add(create(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static int getIntValue(Cursor cursor, String key) {
        // Looks the column up by name on each call, so the key must be among the queried columns.
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    public static long getLongValue(Cursor cursor, String key) {
        return cursor.getLong(cursor.getColumnIndex(key));
    }

    public static boolean getBooleanValue(Cursor cursor, String key) {
        // A stored 1 gives true; 0 or any other value gives false.
        return cursor.getInt(cursor.getColumnIndex(key)) == 1;
    }

    public static String getStringValue(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }

    /**
     * 根据selection查找对象
     * @param selection 支持?，如：real_file_name=? and categroy_id=?
     */
    public T findBySelection(String selection,String[] selectionArgs){

        // For example, selection "account=?" with args {"bob"} returns bob's row or null, closing
        // the cursor either way.
        Cursor cursor = find(getQueryKeyList(), selection,
                selectionArgs, null, null, null);
        T value = null;
        if (cursor != null && cursor.moveToFirst()) {
            value = create(cursor);
        }
        closeDataBase(cursor);
        return value;

    }

    /**
     * 根据条件查询列表
     * @param selection 支持?，如：real_file_name=? and group_id = ?
     */
    public Cursor findBySelection(String selection,String[] selectionArgs,String sortOrder){
        // Unlike the two-argument form, this returns the open cursor over all matches for the
        // caller to iterate and close.
        return find(getQueryKeyList(), selection,
                selectionArgs, null, null, sortOrder);
    }
}
