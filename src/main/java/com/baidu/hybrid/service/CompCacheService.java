/*
 * Stores byte-array values in an SQLite table keyed by URL and component id, with an update time T
 * and an expiry E, and keeps an in-memory row count for trimming. Reads and writes go through
 * retain and release, which count in-flight operations so close can wait for them. Pooled compiled
 * statements come from the inner Statement class, and all inserts share one InsertHelper under its
 * lock. put chooses between insert and update, get refreshes T on each hit, and the trim methods
 * evict rows with the smallest T first.
 */
package com.baidu.hybrid.service;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 组件数据缓存类
 */
public class CompCacheService {
    /**
     * Stored in column C when no component is given, so all null-component entries for one URL
     * share a single row.
     */
    private static final String COMP_DEFAULT = "url";
    /**
     * Row limit used by trim(); trimToCount removes the oldest rows beyond it.
     */
    private static final int MAX_COUNT = 800;
    private static final long MAX_SIZE = 20971520;
    /**
     * Prepended to the given name to form the real table name; the constructor drops the
     * unprefixed name as an old table.
     */
    private static final String PREFIX_EXT = "_";
    private static final String TAG = "cache";
    private SQLiteDatabase db;
    private final String cacheName;
    /**
     * Row count loaded at open and adjusted by insert, remove, trimToTime and clear instead of
     * re-querying; trimToCount and size rely on it.
     */
    private final AtomicInteger count = new AtomicInteger();
    /**
     * Shared insert helper; its bind slots hold one row at a time, which is why insert locks on
     * it.
     */
    private DatabaseUtils.InsertHelper insertHelper;
    /**
     * Column indexes are looked up once from the helper so that each insert binds by index.
     */
    private int iExpire;
    private int iKey;
    private int iComp;
    private int iTime;
    private int iVal;
    /**
     * Number of operations between retain and release; its monitor also guards drain.
     */
    private final AtomicInteger ops;
    private Statement queryTimeStat;
    private Statement deleteStat;
    private Statement touchStat;
    private Statement updateStat;
    /**
     * Set by close; after that retain returns null, so new operations stop while close waits for
     * ops to reach zero.
     */
    private boolean drain;

    public CompCacheService(SQLiteDatabase database, String name) {
        this.db = database;
        this.ops = new AtomicInteger();

        // With no database, cacheName stays null and no statements or helper are created, so
        // retain hands back null and operations return early.
        if (this.db == null) {
            this.cacheName = null;
            return;
        }

        // 删除旧表
        database.execSQL(String.format("DROP TABLE IF EXISTS %1$s;", name));

        // K     : url
        // C     : component id
        // T     : updateTime
        // E     : expire
        // V     : value
        // Index : K_C

        this.cacheName = PREFIX_EXT + name;
        // The composite primary key (K, C) allows one row per URL and component pair, which put
        // relies on when it chooses update over insert.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS " + this.cacheName + " (K TEXT, C TEXT,T INT8, E INT8,V BLOB, PRIMARY KEY (K, C));");

        // E of 0 or less means no expiry; only positive timestamps already in the past are purged
        // at open, e.g. E=0 survives while E=1000 is deleted.
        String expiredCondition = " WHERE E>0 AND E<" + System.currentTimeMillis();
        database.execSQL("DELETE FROM " + this.cacheName + expiredCondition);

        // Seeds count from the rows left after the purge.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + this.cacheName, null);
        try {
            if (cursor.moveToFirst()) {
                this.count.set(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }

        // Each Statement only keeps the SQL here and compiles it on the first acquire.
        this.queryTimeStat = new Statement("SELECT T FROM " + this.cacheName + " WHERE K=? and C=?");
        this.deleteStat = new Statement("DELETE FROM " + this.cacheName + " WHERE K=? and C=?");
        this.touchStat = new Statement("UPDATE " + this.cacheName + " SET T=? WHERE K=? and C=?");
        this.updateStat = new Statement("UPDATE " + this.cacheName + " SET T=?,V=?,E=? WHERE K=? and C=?");

        this.insertHelper = new DatabaseUtils.InsertHelper(database, this.cacheName);
        this.iKey = this.insertHelper.getColumnIndex("K");
        this.iTime = this.insertHelper.getColumnIndex("T");
        this.iVal = this.insertHelper.getColumnIndex("V");
        this.iComp = this.insertHelper.getColumnIndex("C");
        this.iExpire = this.insertHelper.getColumnIndex("E");
    }

    /**
     * Keeps at most one compiled SQLiteStatement for reuse: acquire takes the cached one or
     * compiles a fresh one, so concurrent callers each hold their own statement, and recycle
     * caches one returned statement and closes any surplus.
     */
    private class Statement {
        private SQLiteStatement cachedStatement;
        private final String sql;

        public Statement(String sql) {
            this.sql = sql;
        }

        public SQLiteStatement acquire() {
            synchronized (this) {
                SQLiteStatement statement = this.cachedStatement;
                if (statement != null) {
                    this.cachedStatement = null;
                    return statement;
                }
            }
            // Compilation runs outside the lock so that a slow compile does not block other
            // acquirers.
            return CompCacheService.this.db.compileStatement(this.sql);
        }

        public void recycle(SQLiteStatement statement) {
            synchronized (this) {
                if (this.cachedStatement == null) {
                    this.cachedStatement = statement;
                    return;
                }
            }
            statement.close();
        }

        /**
         * Closes only the idle cached statement; close calls it after in-flight operations have
         * released.
         */
        public void close() {
            synchronized (this) {
                if (this.cachedStatement != null) {
                    this.cachedStatement.close();
                    this.cachedStatement = null;
                }
            }
        }
    }

    /**
     * The drain check and the increment share one monitor with close, so close cannot set drain
     * between them and miss an operation that already got the database. Each non-null retain must
     * be matched by a release.
     */
    private SQLiteDatabase retain() {
        synchronized (this.ops) {
            if (this.drain) {
                return null;
            }
            this.ops.incrementAndGet();
            return this.db;
        }
    }

    private void release(SQLiteDatabase database) {
        synchronized (this.ops) {
            this.ops.decrementAndGet();
        }
    }

    /**
     * Returns the stored T of the row, or -1 when the database is closed or the query fails; a
     * missing row makes simpleQueryForLong throw, which the catch also turns into -1. put reads
     * any negative result as absent.
     */
    public long getTime(String url, Component component) {
        SQLiteDatabase database = retain();
        if (database == null) {
            return -1;
        }
        SQLiteStatement statement = null;
        try {
            statement = this.queryTimeStat.acquire();
            statement.bindString(1, url);
            statement.bindString(2, component == null ? COMP_DEFAULT : component.getID());
            return statement.simpleQueryForLong();
        } catch (Exception e) {
            return -1;
        } finally {
            if (statement != null) {
                this.queryTimeStat.recycle(statement);
            }
            release(database);
        }
    }

    /**
     * Returns the stored bytes as Object, or null when the row is missing, expired or an error
     * occurs; a hit rewrites T with the current time, so recently read rows survive trimming
     * longest.
     */
    public Object get(String url, Component component) {
        SQLiteDatabase database = retain();
        String compName = COMP_DEFAULT;
        if (database == null) {
            return null;
        }
        try {
            Cursor cursor = database.rawQuery(
                    "SELECT V, E FROM " + this.cacheName + " WHERE K=? and C=?",
                    new String[]{url, component == null ? compName : component.getID()});
            if (cursor.moveToFirst()) {
                byte[] value = cursor.getBlob(0);
                long expire = cursor.getLong(1);
                cursor.close();
                // Expired rows are reported as absent but are not deleted here.
                if (expire > 0 && expire < System.currentTimeMillis()) {
                    return null;
                }
                SQLiteStatement statement = this.touchStat.acquire();
                statement.bindLong(1, System.currentTimeMillis());
                statement.bindString(2, url);
                if (component != null) {
                    compName = component.getID();
                }
                statement.bindString(3, compName);
                statement.executeInsert();
                this.touchStat.recycle(statement);
                return value;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        } finally {
            release(database);
        }
    }

    /**
     * Deletes the row for the pair and lowers count only when the statement reports a positive
     * result; the statement is recycled on every exit and release runs once on each path.
     */
    public void remove(String url, Component component) {
        SQLiteDatabase database = retain();
        if (database == null) {
            return;
        }
        SQLiteStatement statement = null;
        try {
            statement = this.deleteStat.acquire();
            statement.bindString(1, url);
            statement.bindString(2, component == null ? COMP_DEFAULT : component.getID());
            if (statement.executeInsert() > 0) {
                this.count.decrementAndGet();
            }
            if (statement != null) {
                this.deleteStat.recycle(statement);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            if (statement != null) {
                this.deleteStat.recycle(statement);
            }
        } catch (Throwable th) {
            if (statement != null) {
                this.deleteStat.recycle(statement);
            }
            release(database);
            throw th;
        }
        release(database);
    }

    /**
     * Adds a new row with the given T and E; a (K, C) pair that already exists breaks the primary
     * key and yields false, so replacing a row goes through put.
     */
    public boolean insert(String url, Component component, long expire, byte[] value, long time) {
        SQLiteDatabase database = retain();
        if (database == null) {
            return false;
        }
        DatabaseUtils.InsertHelper lock = this.insertHelper;
        // The whole prepare, bind and execute sequence runs under the helper's lock, and release
        // runs inside it in the finally block.
        synchronized (lock) {
            try {
                this.insertHelper.prepareForInsert();
                this.insertHelper.bind(this.iKey, url);
                this.insertHelper.bind(this.iTime, time);
                this.insertHelper.bind(this.iVal, value);
                DatabaseUtils.InsertHelper helper = this.insertHelper;
                int compIndex = this.iComp;
                String compName = COMP_DEFAULT;
                helper.bind(compIndex, component == null ? compName : component.getID());
                this.insertHelper.bind(this.iExpire, expire);
                // A negative row id means failure, so count is incremented only for a stored row.
                if (this.insertHelper.execute() < 0) {
                    return false;
                }
                this.count.incrementAndGet();
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                return false;
            } finally {
                release(database);
            }
        }
    }

    /**
     * Stores with E=0, which never expires.
     */
    public boolean insert(String url, Component component, byte[] value, long time) {
        return insert(url, component, 0, value, time);
    }

    public int count() {
        return this.count.get();
    }

    /**
     * Non-byte[] values are rejected. A positive expire already in the past deletes any existing
     * row and returns false. Otherwise getTime decides: a negative result means an insert,
     * anything else an in-place UPDATE of T, V and E that leaves count unchanged. For example, a
     * put with expire 0 on a new key inserts, and a second put on that key updates.
     */
    public boolean put(String url, Component component, long expire, Object values, long time) {
        if (!(values instanceof byte[])) {
            return false;
        }
        if (expire > 0 && expire < System.currentTimeMillis()) {
            remove(url, component);
            return false;
        } else if (getTime(url, component) < 0) {
            return insert(url, component, expire, (byte[]) values, time);
        } else {
            SQLiteDatabase database = retain();
            if (database == null) {
                return false;
            }
            boolean updated = false;
            SQLiteStatement statement = null;
            try {
                statement = this.updateStat.acquire();
                statement.bindLong(1, time);
                statement.bindBlob(2, (byte[]) values);
                statement.bindLong(3, expire);
                statement.bindString(4, url);
                statement.bindString(5, component == null ? COMP_DEFAULT : component.getID());
                if (statement.executeInsert() >= 0) {
                    updated = true;
                }
                return updated;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                return false;
            } finally {
                if (statement != null) {
                    this.updateStat.recycle(statement);
                }
                release(database);
            }
        }
    }

    public boolean put(String url, Component component, Object values, long time) {
        return put(url, component, 0, values, time);
    }

    /**
     * Writes the given expire value into column T of the matching row through the same touch
     * statement that get uses to refresh T.
     */
    public boolean touch(String url, Component component, long expire) {
        boolean touched = false;
        SQLiteDatabase database = retain();
        if (database == null) {
            return false;
        }
        SQLiteStatement statement = null;
        try {
            statement = this.touchStat.acquire();
            statement.bindLong(1, expire);
            statement.bindString(2, url);
            statement.bindString(3, component == null ? COMP_DEFAULT : component.getID());
            if (statement.executeInsert() > 0) {
                touched = true;
            }
            return touched;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            if (statement != null) {
                this.touchStat.recycle(statement);
            }
            release(database);
        }
    }

    /**
     * Sets drain so new operations get null, then yields until ops reaches zero, then closes the
     * helper, the pooled statements and the database. A close failure is logged and db is still
     * cleared. Because the method is synchronized, it also waits for any running trim method to
     * return.
     */
    public synchronized void close() {
        synchronized (this.ops) {
            this.drain = true;
        }
        while (true) {
            if (this.ops.get() <= 0) {
                break;
            }
            Thread.yield();
        }
        if (this.db != null) {
            try {
                this.insertHelper.close();
                this.queryTimeStat.close();
                this.deleteStat.close();
                this.touchStat.close();
                this.updateStat.close();
                this.db.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            this.db = null;
        }
    }

    /**
     * Finds the T of the row at offset excess in ascending T order and deletes everything strictly
     * older through trimToTime. Example: 10 rows and count 8 give excess 2, OFFSET 2 selects the
     * third-oldest T, and the two oldest rows go; rows sharing that T are kept, so ties can leave
     * more than count rows. When excess equals the row total, no row is found and nothing is
     * deleted.
     */
    public synchronized int trimToCount(int count) {
        SQLiteDatabase database = retain();
        if (database == null) {
            return 0;
        }
        int excess = count() - count;
        if (excess <= 0) {
            release(database);
            return 0;
        }
        try {
            Cursor cursor = database
                    .rawQuery(
                            "SELECT T FROM " + this.cacheName + " ORDER BY T ASC LIMIT 1 OFFSET " + excess,
                            null);
            if (cursor.moveToFirst()) {
                long value = cursor.getLong(0);
                cursor.close();
                return trimToTime(value);
            }
            cursor.close();
            return 0;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        } finally {
            release(database);
        }
    }

    /**
     * Deletes rows with T below time and subtracts the number deleted from count; time is
     * concatenated into the where clause.
     */
    public synchronized int trimToTime(long time) {
        SQLiteDatabase database = retain();
        if (database == null) {
            return 0;
        }
        try {
            int delete = database.delete(this.cacheName, "T < " + time, null);
            if (delete > 0) {
                this.count.addAndGet(-delete);
            }
            return delete;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return 0;
        } finally {
            release(database);
        }
    }

    /**
     * Limits of zero or less do nothing. Otherwise the target starts at the current count and is
     * halved, trimming to it while size() exceeds the limit: 800 rows trim to 400, then 200, and
     * so on down to 1. If the file is still over the limit when the target is 1, the whole table
     * is cleared.
     */
    public synchronized void trimToSize(long count) {
        if (count > 0) {
            SQLiteDatabase database = retain();
            if (database == null) {
                return;
            }
            try {
                int target = count();
                // 每次减半条数，直到文件大小不超过上限
                while (target > 0 && size() > count) {
                    if (target == 1) {
                        clear();
                        return;
                    } else {
                        target /= 2;
                        trimToCount(target);
                    }
                }
            } finally {
                release(database);
            }
            return;
        }
        return;
    }

    public synchronized void trim() {
        // MAX_SIZE is 20 × 1024 × 1024 bytes. Count is trimmed before size.
        trimToCount(MAX_COUNT);
        trimToSize(MAX_SIZE);
    }

    /**
     * Same order as trim(): count first, then size, using the caller's limits.
     */
    public synchronized void trim(int maxCount, int maxSize) {
        trimToCount(maxCount);
        trimToSize(maxSize);
    }

    /**
     * Reports the byte length of the whole database file at getPath(), so other tables in that
     * file count too; returns 0 when count is 0 or the path is not a regular file.
     */
    public long size() {
        SQLiteDatabase database = retain();
        if (database == null) {
            return 0;
        }
        if (count() == 0) {
            release(database);
            return 0;
        }
        File file = new File(database.getPath());
        if (!file.isFile()) {
            release(database);
            return 0;
        }
        long length = file.length();
        release(database);
        return length;
    }

    /**
     * Deletes every row of this table and resets count to 0; on failure count keeps its old value.
     */
    public void clear() {
        SQLiteDatabase database = retain();
        if (database != null) {
            try {
                database.delete(this.cacheName, null, null);
                this.count.set(0);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                release(database);
            }
        }
    }
}
