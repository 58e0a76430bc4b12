/*
 * Caches response bytes in memory and, through a disk cache that subclasses supply, on disk, while
 * a SQLite table named by cacheName keeps each key's expiry (E) and last access time (T) under K.
 * Callers read on their own thread, but writes and removals are queued to a cache thread, which
 * posts bookkeeping messages to a separate database thread. The two threads also message each
 * other: the database side finds expired or oldest keys and sends them to the cache side, which
 * removes the data and asks the database side to drop those rows. Subclasses provide
 * initDiskCache, which runs first on the cache thread, and initDatabase, which the constructor
 * calls last.
 */
package com.baidu.hybrid.service.resources;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 提供缓存操作,支持内存缓存和本地文件缓存,本地文件缓存通过 diskLruCache 实例提供具体实现
 * @param <T> 请求的资源
 */
public abstract class BasicResourceService<T extends BasicResourceRequest> implements CacheService {
    private static final String TAG = "BasicResourceService";

    /**
     * Also the name of the table that every database query and write in this class uses.
     */
    public String cacheName;

    /**
     * Passed to DefaultMemoryCache, which weighs entries by array length.
     */
    protected int cacheSize; // 缓存大小,单位为字节

    /**
     * Created lazily by memoryCache() on the first save, so reads before then find null and miss.
     */
    protected MemoryCache memoryCache;

    /**
     * Assigned only by subclass code, so every use here checks for null.
     */
    protected DiskCache<T> diskLruCache;

    public SQLiteDatabase database;

    protected Context context;

    /**
     * Handles what 0 (init disk cache), 1 (save) and 2 (delete keys).
     */
    public CacheHandler cacheHandler;

    /**
     * Handles what 1 (record expiry), 2 (trim oldest quarter), 3 (flush access times and purge
     * expired), 4 (delete rows) and 5 (record an access).
     */
    protected DBHandler dbHandler;

    protected HandlerThread cacheThread;

    protected HandlerThread dbThread;

    public BasicResourceService(Context context, SQLiteDatabase database,
                                String cacheName, int cacheSize) {
        this.database = database;
        this.cacheName = cacheName;
        this.cacheSize = cacheSize;
        this.context = context;

        cacheThread = new HandlerThread("comp_image_cache");
        cacheThread.start();
        cacheHandler = new CacheHandler(cacheThread.getLooper());
        // Queued before any put or remove can be sent, so initDiskCache runs ahead of every save
        // or delete on this thread.
        cacheHandler.sendEmptyMessage(0);

        dbThread = new HandlerThread("comp_image_db");
        dbThread.start();
        dbHandler = new DBHandler(dbThread.getLooper());
        // Runs on the constructing thread, after both handler threads are started.
        initDatabase();
    }

    public Object get(Request request) {
        return getBytes(request);
    }

    /**
     * Looks only in memory; a hit queues message 5 so the key's access time is recorded for the
     * oldest-first trim, and disk hits must go through queryFileCache.
     */
    public byte[] getBytes(Request request) {
        byte[] bytes = null;
        String key;

        if (request != null && request instanceof BasicResourceRequest) {
            BasicResourceRequest cacheRequest = (BasicResourceRequest) request;
            key = cacheRequest.getCacheKey();

            if (key != null && memoryCache != null) {
                bytes = memoryCache.getBytes(key);

                if (bytes != null) {
                    Message msg = dbHandler.obtainMessage(5);
                    msg.obj = cacheRequest.getCacheKey();
                    dbHandler.sendMessage(msg);
                }
            }
        }

        return bytes;
    }

    /**
     * Does not empty the cache: it flushes pending access times, then removes only the entries
     * whose E is at or before now.
     */
    public void clear() {
        Message msg = dbHandler.obtainMessage(3);
        dbHandler.sendMessage(msg);
    }

    /**
     * Returns true once the save is queued, before it runs; the save itself uses the request's
     * getExpireTime and may still drop the data.
     */
    @Override
    public boolean put(Request request, Object result, long expireTime) {
        boolean ret = false;

        if (request != null && request instanceof BasicResourceRequest) {
            if (result != null && result instanceof HttpResponse) {
                Session session = new Session(request, (HttpResponse) result);
                Message msg3 = cacheHandler.obtainMessage(1, session);
                cacheHandler.sendMessage(msg3);

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Wraps the single key in a list so it goes through the same batch delete path as expiry
     * purges; a null or empty key is ignored.
     */
    @Override
    public void remove(Request request) {
        String key;

        if (request != null && request instanceof BasicResourceRequest) {
            key = ((BasicResourceRequest) request).getCacheKey();

            if (!TextUtils.isEmpty(key)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(key);

                Message msg = cacheHandler.obtainMessage(2, list);
                cacheHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Reports the disk size when a disk cache exists and falls back to the memory cache's total
     * weight.
     */
    public long size() {
        long size = 0;

        if (diskLruCache != null) {
            size = diskLruCache.size(false);
        } else if (memoryCache != null) {
            size = memoryCache.size();
        }

        return size;
    }

    public long getTime(com.baidu.tuan.core.dataservice.Request request) {
        return -1;
    }

    @Override
    public boolean touch(com.baidu.tuan.core.dataservice.Request request, long expire) {
        return false;
    }

    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {

    }

    /**
     * Wraps a memory hit in a response stamped with the current time; an empty array counts as a
     * miss and yields null.
     */
    @Override
    public CacheResponse execSync(com.baidu.tuan.core.dataservice.Request request) {
        CacheResponse response = null;
        byte[] bytes = getBytes(request);

        if (bytes != null && bytes.length != 0) {
            response = new BlobCacheResponse(System.currentTimeMillis(), bytes, null);
        }

        return response;
    }

    @Override
    public void abort(com.baidu.tuan.core.dataservice.Request request,
                      RequestHandler<com.baidu.tuan.core.dataservice.Request, CacheResponse> handler, boolean mayInterruptIfRunning) {

    }

    /**
     * Disk lookup; a hit records the access time just like a memory hit in getBytes.
     */
    public FileInputStream queryFileCache(T request) {
        FileInputStream fis = null;
        if (diskLruCache != null) {
            fis = diskLruCache.get(request);
            if (fis != null) {
                Message msg = dbHandler.obtainMessage(5);
                msg.obj = request.getCacheKey();
                dbHandler.sendMessage(msg);
            }
        }

        return fis;
    }

    abstract public BasicResourceInputStream compCacheInputStream(T request);

    /**
     * Only queues the same expiry purge as clear.
     */
    public void close() {
        clear();
    }

    protected abstract void initDiskCache();

    protected abstract void initDatabase();

    // 内存缓存
    public synchronized MemoryCache memoryCache() {
        if (memoryCache == null) {
            memoryCache = new DefaultMemoryCache(cacheSize);
        }
        return memoryCache;
    }


    protected class CacheHandler extends Handler {

        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initDiskCache();
                    break;
                case 1:
                    saveToCache((Session) msg.obj);
                    break;
                case 2:
                    deleteFromCache((ArrayList) msg.obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * Records the expiry row first, then stores the bytes, so a row can exist even if the
         * write below throws.
         */
        private void saveToCache(Session session) {

            Request request = session.request;
            if (request != null && request instanceof BasicResourceRequest) {
                BasicResourceRequest cacheRequest = (BasicResourceRequest) request;
                long expire = cacheRequest.getExpireTime();
                // 已经过期了,不保存
                if (expire <= System.currentTimeMillis()) {
                    return;
                }
                // 记录缓存内容
                ResponseExpire responseExpire = new ResponseExpire(cacheRequest, expire);
                Message msg1 = dbHandler.obtainMessage(1, responseExpire);
                dbHandler.sendMessage(msg1);

                String key = cacheRequest.getCacheKey();
                // The response data must be a byte array for this cast to succeed.
                byte[] bytes = (byte[]) session.response.getData();
                if (bytes != null) {
                    try {
                        // Only payloads up to 20480 bytes go to memory; a 30000-byte response is
                        // kept on disk only, so getBytes misses it and callers need
                        // queryFileCache.
                        if (bytes.length <= 20 * 1024) {
                            memoryCache().putBytes(key, bytes);
                        }
                        if (diskLruCache != null)
                            diskLruCache.put((T) cacheRequest, bytes);
                    } catch (Exception ex) {
                        Log.e(TAG, "---saveToCache---" + ex.getMessage());
                    }
                }
            }
        }

        /**
         * Removes each key from memory and disk, then sends the list to the database thread
         * (message 4) to drop the rows.
         */
        private void deleteFromCache(ArrayList<String> list) {

            if (list != null && list.size() > 0) {
                try {
                    MemoryCache imageCache = memoryCache;
                    for (String key : list) {
                        if (imageCache != null)
                            imageCache.removeBytes(key);
                        if (diskLruCache != null)
                            diskLruCache.remove(key);
                    }

                    Message msg = dbHandler.obtainMessage(4, list);
                    dbHandler.sendMessage(msg);
                } catch (Exception ex) {
                    Log.e(TAG, "---deleteFromCache---" + ex.getMessage());
                }
            }

            // Checked after every batch, even an empty one; a full disk triggers deleteQuarter,
            // whose keys come back here, so trimming repeats until the disk is below its maximum
            // or fewer than 4 rows remain.
            if (diskLruCache != null && diskLruCache.isMax()) {
                Message msg1 = dbHandler.obtainMessage(2, list);
                dbHandler.sendMessage(msg1);
            }
        }
    }

    protected class DBHandler extends Handler {

        /**
         * Pending access times (key to last read in milliseconds), touched only from this
         * handler's messages and therefore only on the database thread.
         */
        private HashMap<String, Long> queryTimeCache = new HashMap<>();

        public DBHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    replaceCache((ResponseExpire) msg.obj);
                    break;
                case 4:
                    delete((ArrayList<String>) msg.obj);
                    break;
                case 3:
                    updateTime(true);
                    queryInvalidCache();
                    break;
                case 2:
                    deleteQuarter();
                    break;
                case 5:
                    String key = (String) msg.obj;
                    // Repeated reads of the same key overwrite one entry, so only distinct keys
                    // count toward the flush threshold.
                    if (!TextUtils.isEmpty(key))
                        queryTimeCache.put(key, System.currentTimeMillis());
                    updateTime(false);
                    break;
                default:
                    break;
            }
        }

        private void updateTime(boolean forced) {
            // Flushes when forced or when more than 50 distinct keys are pending; for example, the
            // 51st key triggers a write.
            if (queryTimeCache.size() > 0 && (forced || queryTimeCache.size() > 50)) {
                database.beginTransaction();
                try {
                    Iterator<String> iterator = queryTimeCache.keySet().iterator();
                    long queryTime;
                    String key;
                    // One day, 86400000 ms, after the flush, used for keys that have no row yet.
                    long defaultExpire = System.currentTimeMillis() + 24 * 60 * 60 * 1000;//默认一天的缓存
                    Cursor cursor;
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        queryTime = queryTimeCache.get(key);
                        // Removed before the database work, so if the transaction fails these
                        // access times are lost rather than retried.
                        iterator.remove();
                        long expire = 0;
                        cursor = database.query(cacheName, new String[]{"E"}, "K = ?", new String[]{key}, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    expire = cursor.getLong(0);
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        // Zero means no row was found, or its E was stored as 0.
                        if (expire == 0) {
                            expire = defaultExpire;
                        }
                        ContentValues values = new ContentValues();
                        values.put("K", key);
                        values.put("E", expire);
                        values.put("T", queryTime);
                        // Keeps the stored expiry but moves T to the last read, so deleteQuarter
                        // treats the key as recently used.
                        database.replace(cacheName, null, values);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, "---updateTime---" + ex.getMessage());
                } finally {
                    try {
                        database.endTransaction();
                    } catch (SQLiteException ex) {
                        Log.e(TAG, "---updateTime---" + ex.getMessage());
                    }
                }
            }
        }

        /**
         * Stamps T with the save time so a newly saved entry is the last to be trimmed.
         */
        private void replaceCache(ResponseExpire responseExpire) {

            if (responseExpire != null) {
                ContentValues values = new ContentValues();
                values.put("K", responseExpire.resourceRequest.getCacheKey());
                values.put("E", responseExpire.expire);
                values.put("T", System.currentTimeMillis());

                database.replace(cacheName, null, values);
            }
        }

        /**
         * Selects keys whose expiry is at or before now and hands them to the cache thread; the
         * rows are deleted later, when that thread sends message 4 back.
         */
        private void queryInvalidCache() {
            long currentTime = System.currentTimeMillis();
            Cursor cursor = database.query(cacheName, new String[]{"K"}, "E <= ?",
                    new String[]{String.valueOf(currentTime)}, null, null, null);
            if (cursor != null) {
                try {
                    ArrayList<String> list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }

                    if (list.size() > 0) {
                        Message msg = cacheHandler.obtainMessage(2, list);
                        cacheHandler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "---clear---" + ex.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }

        /**
         * All deletions share one transaction, so an error rolls back the whole batch.
         */
        private void delete(ArrayList<String> list) {
            if (list != null && list.size() > 0) {
                database.beginTransaction();
                try {
                    for (String key : list) {
                        database.delete(cacheName, "K = ?", new String[]{key});
                    }
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, "---delete---" + ex.getMessage());
                } finally {
                    try {
                        database.endTransaction();
                    } catch (SQLiteException ex) {
                        Log.e(TAG, "---endTransaction---" + ex.getMessage());
                    }
                }
            }
        }

        /**
         * With 10 rows, 2 keys with the smallest T are collected and rows with T strictly below
         * the second key's T are deleted here; rows that share that boundary time stay until
         * message 4 from the cache thread removes them.
         */
        private void deleteQuarter() {
            ArrayList<String> list = null;
            Cursor cursor = null;
            try {
                cursor = database.query(cacheName, new String[]{"count(*)"}, null, null, null, null, null);
                int rows = 0;
                if (cursor != null && cursor.moveToFirst()) {
                    rows = cursor.getInt(0);
                    cursor.close();
                }
                // Integer division, so with fewer than 4 rows nothing is trimmed and no keys are
                // sent back.
                rows /= 4; // 删除缓存表中最旧的 1/4 数据
                if (rows > 0) {
                    cursor = database.query(cacheName, new String[]{"K", "T"},
                            null, null, null, null, "T", String.valueOf(rows));
                    if (cursor != null && cursor.moveToFirst()) {
                        String time = null;
                        do {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(cursor.getString(0));
                            // Left holding the T of the last, and newest, selected row, which is
                            // the cutoff for the delete below.
                            time = cursor.getString(1);
                        }
                        while (cursor.moveToNext());

                        if (time != null) {
                            database.delete(cacheName, "T < ?", new String[]{time});
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "---deleteQuarter---" + ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // 即使出错,也通知删除已收集到的缓存项
            if (list != null && list.size() > 0) {
                Message msg = cacheHandler.obtainMessage(2, list);
                cacheHandler.sendMessage(msg);
            }
        }
    }
}
