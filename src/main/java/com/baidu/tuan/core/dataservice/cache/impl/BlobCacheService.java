/*
 * Each request maps through keyOf to one row holding a time and a blob; put replaces that row,
 * touch changes only its time, and trimToCount prunes by time. readResponse does every read:
 * execSync returns it directly, and exec runs it on a single background thread shared by all
 * instances. The running map links exec with abort, so a read aborted before its task checks the
 * map does not reach its handler.
 */
package com.baidu.tuan.core.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps blobs in one table of a SQLite database, keyed by the request's URL, with the time they
 * were stored. Without a database every read misses and every write fails.
 */
public class BlobCacheService implements CacheService {

    /**
     * One thread for all instances, so background reads from every table run one at a time in
     * order of submission.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final SQLiteDatabase db;
    private final String table;
    private final Map<Request, Future<?>> running = new ConcurrentHashMap<Request, Future<?>>();

    public BlobCacheService(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        if (db != null) {
            // K is the primary key, so there is one row per key, which put relies on to replace.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (K TEXT PRIMARY KEY, T INTEGER, V BLOB)");
        }
    }

    /**
     * A mapi request is stored under its cache URL (without the parameters every request
     * carries) once it has one, any other under its URL.
     */
    protected String keyOf(Request request) {
        // getApiPath wins only when not null; otherwise the full URL is the key, so the same
        // address with other parameters is another row.
        if (request instanceof MApiRequest && ((MApiRequest) request).getApiPath() != null) {
            return ((MApiRequest) request).getApiPath();
        }
        return request.url();
    }

    /**
     * The stored blob of the request; a miss has time 0 and no data.
     */
    public BlobCacheResponse readResponse(Request request) {
        if (db == null) {
            return new BlobCacheResponse(0, null, null);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT T, V FROM " + table + " WHERE K = ?", new String[]{keyOf(request)});
            if (cursor.moveToFirst()) {
                return new BlobCacheResponse(cursor.getLong(0), cursor.getBlob(1), null);
            }
            return new BlobCacheResponse(0, null, null);
        } catch (Exception e) {
            Log.w("cache", "read failed " + request.url(), e);
            return new BlobCacheResponse(0, null, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public CacheResponse execSync(Request request) {
        return readResponse(request);
    }

    /**
     * Reads in the background; the handler gets a hit as finished, a miss or error as failed.
     */
    @Override
    public void exec(final Request request, final RequestHandler<Request, CacheResponse> handler) {
        handler.onRequestStart(request);
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                CacheResponse response = execSync(request);
                // If abort removed the entry first, the result is dropped and the handler hears
                // nothing more; otherwise it is called on the executor thread.
                if (running.remove(request) == null) {
                    return;
                }
                CacheResponse cacheResponse = response;
                if (cacheResponse != null && cacheResponse.getData() != null && cacheResponse.getExtra() == null) {
                    handler.onRequestFinish(request, cacheResponse);
                } else {
                    handler.onRequestFailed(request, cacheResponse);
                }
            }
        }, null);
        // Registered before execution, so even a task that runs at once finds its own entry.
        running.put(request, task);
        EXECUTOR.execute(task);
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean cancelIfRunning) {
        Future<?> future = running.remove(request);
        if (future != null) {
            // With cancelIfRunning false a read already started runs on, but its result is dropped
            // since the entry is gone.
            future.cancel(cancelIfRunning);
        }
    }

    /**
     * Stores the blob (byte[] only) with its time.
     */
    @Override
    public boolean put(Request request, Object response, long cacheTime) {
        if (db == null || !(response instanceof byte[])) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("K", keyOf(request));
            values.put("T", cacheTime);
            values.put("V", (byte[]) response);
            // A second put for the same key replaces data and time; -1 means the insert failed.
            return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            Log.w("cache", "write failed " + request.url(), e);
            return false;
        }
    }

    /**
     * Sets the stored time of the blob; false when there is none.
     */
    @Override
    public boolean touch(Request request, long expires) {
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("T", expires);
        // True only when a row for the key existed; touch never creates one.
        return db.update(table, values, "K = ?", new String[]{keyOf(request)}) > 0;
    }

    @Override
    public void remove(Request request) {
        if (db != null) {
            db.delete(table, "K = ?", new String[]{keyOf(request)});
        }
    }

    /**
     * Keeps the count newest blobs and deletes the rest; returns how many were deleted.
     */
    public int trimToCount(int count) {
        if (db == null) {
            return 0;
        }
        // For count 100 with 130 rows, the 30 with the smallest T are deleted and 30 is returned;
        // count 0 deletes every row, and rows tied at the cut fall either way.
        return db.delete(table, "K NOT IN (SELECT K FROM " + table + " ORDER BY T DESC LIMIT ?)",
                new String[]{String.valueOf(count)});
    }

    public void close() {
        // The database comes from the constructor and may be shared, as the image service shares
        // one across its tables; closing it closes it for all of them.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
