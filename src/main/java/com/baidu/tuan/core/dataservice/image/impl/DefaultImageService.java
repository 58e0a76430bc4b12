/*
 * exec queues execSync on a fixed thread pool, records the task in running so abort can drop it,
 * and posts the result to the main thread. execSync tries the cache first for cacheable image
 * requests, then downloads with HttpURLConnection and decodes with the request's decoder or
 * BitmapFactory; on success it stores the raw bytes, not the bitmap. The cache is one
 * BlobCacheService per image type, created on first use, with all tables in one SQLite file in the
 * app's cache folder. getCache exposes them as one CacheService that picks the table by the
 * request's type.
 */
package com.baidu.tuan.core.dataservice.image.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheService;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.image.ImageService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Downloads pictures over HTTP on its own threads and decodes them; the bytes of cacheable
 * requests are kept in a SQLite cache, one table per image type. Handlers are called on the main
 * thread, a finished response carrying the Bitmap.
 */
public class DefaultImageService implements ImageService {

    private static final String TAG = "image";

    private final String userAgent;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Request, Future<?>> running = new ConcurrentHashMap<Request, Future<?>>();
    /**
     * Filled by cache(type) on first use; type 0 also serves every request that is not an
     * ImageRequest.
     */
    private final Map<Integer, BlobCacheService> caches = new ConcurrentHashMap<Integer, BlobCacheService>();
    /**
     * Stays null when opening fails; every cache then misses on read and refuses writes, so every
     * picture is downloaded.
     */
    private SQLiteDatabase database;

    public DefaultImageService(Context context, String userAgent, int threadCount, StatisticsService statistics) {
        this.userAgent = userAgent;
        // At least one thread, even for a threadCount of 0 or less.
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
        try {
            database = SQLiteDatabase.openOrCreateDatabase(new File(context.getCacheDir(), "image_cache.db"), null);
        } catch (Exception e) {
            Log.e(TAG, "image cache cannot open its database", e);
        }
    }

    private synchronized BlobCacheService cache(int type) {
        BlobCacheService cache = caches.get(type);
        if (cache == null) {
            cache = new BlobCacheService(database, "image_" + type);
            caches.put(type, cache);
        }
        return cache;
    }

    /**
     * The picture cache: each request is looked up in the table of its image type.
     */
    public CacheService getCache() {
        return new CacheService() {
            @Override
            public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
                // Handlers given here are called on the blob cache's background thread, not on the
                // main thread as this service's exec does.
                cache(typeOf(request)).exec(request, handler);
            }

            @Override
            public CacheResponse execSync(Request request) {
                return cache(typeOf(request)).execSync(request);
            }

            @Override
            public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean cancelIfRunning) {
                cache(typeOf(request)).abort(request, handler, cancelIfRunning);
            }

            @Override
            public boolean put(Request request, Object response, long cacheTime) {
                return cache(typeOf(request)).put(request, response, cacheTime);
            }

            @Override
            public boolean touch(Request request, long expires) {
                return cache(typeOf(request)).touch(request, expires);
            }

            @Override
            public void remove(Request request) {
                cache(typeOf(request)).remove(request);
            }
        };
    }

    /**
     * Keeps the count newest pictures of the type; returns how many were deleted.
     */
    public int trimToCount(int type, int count) {
        return cache(type).trimToCount(count);
    }

    private static int typeOf(Request request) {
        return request instanceof ImageRequest ? ((ImageRequest) request).type() : 0;
    }

    @Override
    public void exec(final Request request, final RequestHandler<Request, Response> handler) {
        // Called at once on the caller's thread; the outcome comes later on the main thread.
        handler.onRequestStart(request);
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                final Response response = execSync(request);
                // Dropped when abort got there first; an abort after this point no longer stops
                // the callback.
                if (running.remove(request) == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            handler.onRequestFinish(request, response);
                        } else {
                            handler.onRequestFailed(request, response);
                        }
                    }
                });
            }
        }, null);
        running.put(request, task);
        executor.execute(task);
    }

    /**
     * Loads the picture on the calling thread: from the cache when the request is cacheable and
     * the picture is there, else from the network.
     */
    @Override
    public Response execSync(Request request) {
        // Only image requests that say they are cacheable use the cache, for reading and for
        // storing.
        boolean cacheable = request instanceof ImageRequest && ((ImageRequest) request).isCacheable();
        if (cacheable) {
            Object cached = cache(typeOf(request)).readResponse(request).getData();
            // A cached blob that fails to decode is passed over and the picture downloaded again;
            // a good download then replaces that row.
            if (cached instanceof byte[]) {
                Bitmap bitmap = decode(request, (byte[]) cached);
                if (bitmap != null) {
                    return new ImageResponse(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), true);
                }
            }
        }
        try {
            byte[] data = download(request);
            Bitmap bitmap = decode(request, data);
            if (bitmap == null) {
                return new ImageResponse(null, "not an image: " + request.url());
            }
            if (cacheable) {
                // Stores the raw bytes with the current time in milliseconds; the result is
                // ignored, so a failed write still returns the picture.
                cache(typeOf(request)).put(request, data, System.currentTimeMillis());
            }
            return new ImageResponse(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), false);
        } catch (Exception e) {
            Log.w(TAG, "image download failed " + request.url(), e);
            return new ImageResponse(null, e);
        }
    }

    @Override
    public void abort(Request request, RequestHandler<Request, Response> handler, boolean cancelIfRunning) {
        // Removed before cancelling, so even a download that keeps running when cancelIfRunning is
        // false no longer reaches the handler.
        Future<?> task = running.remove(request);
        if (task != null) {
            task.cancel(cancelIfRunning);
        }
    }

    private byte[] download(Request request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            // 15 seconds to connect and 30 seconds of read inactivity; a timeout throws and so
            // gives a failed response.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A request header of the same name is set later and so replaces this User-Agent.
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (request instanceof HttpRequest && ((HttpRequest) request).headers() != null) {
                for (NameValuePair header : ((HttpRequest) request).headers()) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            int status = connection.getResponseCode();
            // Integer division keeps only 2xx: 200 and 206 give 2 and pass, 304 gives 3 and
            // throws.
            if (status / 100 != 2) {
                throw new java.io.IOException("HTTP " + status + " for " + request.url());
            }
            InputStream input = connection.getInputStream();
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // The whole body is read into memory in 8 KB chunks before decoding.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
                return output.toByteArray();
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap decode(Request request, byte[] data) {
        // A request's own decoder takes over fully; its null means not an image, with no fallback
        // to BitmapFactory.
        if (request instanceof ImageRequest && ((ImageRequest) request).getDecoder() != null) {
            return ((ImageRequest) request).getDecoder().decode(data);
        }
        // BitmapFactory gives null for bytes it cannot decode, which execSync treats as not an
        // image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
