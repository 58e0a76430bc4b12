/*
 * Caches mapi responses in two tiers: a 25-entry in-memory LRU of parsed responses in front of two
 * SQLite blob tables that share mapi.db in the app cache dir. selectCache sends PERSISTENT and
 * CRITICAL requests to the c0 table and all others to c1. Every path first rewrites the request
 * url through excludeParam, so keys ignore the shared params the BasicParamsCreator lists. Reads
 * check memory, then the blob table, parse the stored bytes with Gson and push the result into
 * memory. Puts of already parsed responses go only to memory. A separate map of elapsed-time
 * stamps backs a five-minute quick-cache check.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;

import androidx.collection.LruCache;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheResponse;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheResponse;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.gson.FloatAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.IntAdapter;
import com.baidu.tuan.core.dataservice.mapi.gson.LongAdapter;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.Profiler;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MApiCacheService implements CacheService {

    /**
     * Shared by both blob tables: readResponse looks here before SQLite, so a memory hit skips
     * both the NORMAL five-minute expiry check and the parse.
     */
    private final MApiMemCacheService memCache = new MApiMemCacheService(25);

    /**
     * Created lazily by getBlobCache0/1 and reset to null by close, so the next getter call opens
     * the database again.
     */
    private MyBlobCacheService blobCache0;
    private MyBlobCacheService blobCache1;

    private BasicParamsCreator basicParamsCreator;

    private Context context;

    /**
     * Maps a request key (api path or url) to the SystemClock.elapsedRealtime of its last
     * recordPredict; recordPredict prunes it once it reaches 240 entries.
     */
    private final HashMap<String, Long> predictTimes = new HashMap<String, Long>(321);

    /**
     * @param context 用来定位数据库文件
     * @param basicParamsCreator 用来生成参数，里面会有一些共用的参数
     */
    public MApiCacheService(final Context context, final BasicParamsCreator basicParamsCreator) {
        this.context = context;
        this.basicParamsCreator = basicParamsCreator;
    }

    /**
     * Both blob tables open this same file; they are told apart only by the version string passed
     * to MyBlobCacheService.
     */
    public static File getDbFile(final Context context) {
        return new File(context.getCacheDir(), "mapi.db");
    }

    /**
     * 关闭 CacheService
     */
    public synchronized void close() {
        // Each table is closed and its field nulled, so a later getBlobCache0/1 call opens a fresh
        // handle; the memory tier is emptied too.
        if (blobCache0 != null) {
            blobCache0.close();
            blobCache0 = null;
        }
        if (blobCache1 != null) {
            blobCache1.close();
            blobCache1 = null;
        }
        memCache.clear();
    }

    /**
     * 保证 blobCache 中的条目大小在一定的数目以内。
     *
     * @param count 要缓存的条目数目
     * @return blobCache1 的 trimToCount 结果，没有 blobCache1 时为 0
     */
    public int trimToCount(int count) {
        // Only the c1 table is trimmed, and only if it has already been opened; this call never
        // opens it, so before first use the result is 0.
        int ret = 0;
        if (blobCache1 != null) {
            ret += blobCache1.trimToCount(count);
        }
        return ret;
    }

    private synchronized BlobCacheService getBlobCache0() {
        if (blobCache0 == null) {
            final File f = getDbFile(context);
            SQLiteDatabase db;
            try {
                // A failed open is logged and the table is still built, with a null database, so
                // the getter returns a table object either way.
                db = SQLiteDatabase.openOrCreateDatabase(f, null);
            } catch (Exception e) {
                db = null;
                Log.e("mapi", "cannot open database " + f.getAbsolutePath(), e);
            }
            blobCache0 = new MyBlobCacheService(db, "c0");
        }
        return blobCache0;
    }

    private synchronized BlobCacheService getBlobCache1() {
        if (blobCache1 == null) {
            final File f = getDbFile(context);
            SQLiteDatabase db;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(f, null);
            } catch (Exception e) {
                db = null;
                Log.e("mapi", "cannot open database " + f.getAbsolutePath(), e);
            }
            blobCache1 = new MyBlobCacheService(db, "c1");
        }
        return blobCache1;
    }

    /**
     * Requests that are not MApiRequests, and every cache type other than PERSISTENT and CRITICAL,
     * land in the c1 table, the one trimToCount shrinks.
     */
    private CacheService selectCache(Request request) {
        if (request instanceof MApiRequest) {
            MApiRequest mapiRequest = (MApiRequest) request;
            switch (mapiRequest.getCacheType()) {
                case PERSISTENT:
                case CRITICAL:
                    return getBlobCache0();
                default:
                    break;
            }
        }
        return getBlobCache1();
    }

    boolean isQuickCached(final MApiRequest request) {
        // excludeParam runs before the lookup, so the key is the filtered api path when a
        // BasicParamsCreator is set; otherwise the raw url is used.
        final long now0 = SystemClock.elapsedRealtime();
        request.setParamsCreator(basicParamsCreator);
        excludeParam(request);
        String apiPath = request.getApiPath();
        if (apiPath == null)
            apiPath = request.url();
        final Long time = predictTimes.get(apiPath);
        final long now1 = SystemClock.elapsedRealtime();
        Log.d("predict", "quick cache test cost " + (now1 - now0) + " ms");
        if (time == null)
            return false;
        // A stamp counts as fresh for 299900 ms, 100 ms under five minutes: stamped at 1000000, a
        // check at 1299899 returns true, while one at 1299900 returns false and drops the entry.
        if (now1 - time < 299900)
            return true;
        predictTimes.remove(apiPath);
        return false;
    }

    /**
     * Stamps the request key with the current elapsed time; the key is the api path if one is
     * already set, else the raw url, because this method does not run excludeParam itself.
     */
    void recordPredict(final MApiRequest request) {
        if (request == null)
            return;
        String apiPath = request.getApiPath();
        final long now = SystemClock.elapsedRealtime();
        predictTimes.put(apiPath != null ? apiPath : request.url(), now);
        // Pruning starts only at 240 entries and removes stamps older than now - 299900, the same
        // window isQuickCached accepts, so no entry that could still answer true is dropped.
        if (predictTimes.size() >= 240) {
            final long limit = now - 300000 + 100;
            final Iterator<Map.Entry<String, Long>> iterator = predictTimes.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, Long> entry = iterator.next();
                if (entry.getValue() < limit) {
                    Log.d("predict", "remove key " + entry.getKey());
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Blob table that normalizes MApiRequest keys before storing. On read it consults the shared
     * memory tier, applies the NORMAL expiry rule and parses the stored bytes.
     */
    class MyBlobCacheService extends BlobCacheService {

        public MyBlobCacheService(SQLiteDatabase db, String versionInfo) {
            super(db, versionInfo);
        }

        @Override
        public boolean put(final Request request, final Object result, final long cacheTime) {
            if (request == null) {
                Log.w("mapi", "put with an empty key!");
                return false;
            }
            // MApiRequests are normalized by excludeParam before the base put, so the stored key
            // matches what readResponse and getCacheKey compute for the same request.
            if (request instanceof MApiRequest) {
                final MApiRequest apiRequest = (MApiRequest) request;
                apiRequest.setParamsCreator(basicParamsCreator);
                return super.put(excludeParam(apiRequest), result, cacheTime);
            }
            return super.put(request, result, cacheTime);
        }

        @Override
        public BlobCacheResponse readResponse(Request request) {
            if (Profiler.enabled) { Profiler.beginSection("MApiCacheService.execSync " + Profiler.truncateForLog(request)); }
            final MApiRequest mApiRequest = (MApiRequest) request;
            mApiRequest.setParamsCreator(basicParamsCreator);
            // Normalization has to come before the memory lookup, because the memory tier keys on
            // the api path it produces.
            excludeParam(mApiRequest);

            final CacheResponse memRet = memCache.execSync(request);
            // Memory hits are returned without an age check; the memory tier holds only
            // MApiCacheResponse values, so the cast holds.
            if (memRet != null) {
                Log.d("mapi", "mapi cache get mem " + request.url());
                return (MApiCacheResponse) memRet;
            }
            final CacheResponse cacheResponse = super.readResponse(mApiRequest);
            final long cacheTime = cacheResponse.getTime();
            // Only NORMAL requests are aged here; other types are parsed whatever their age. Data
            // stored at 1000 and read at 301001 has delta 300001 > 300000 and is expired. A
            // negative delta, meaning a time in the future, also counts as expired. Both come back
            // as a response holding only the stored time and no data.
            if (mApiRequest.getCacheType() == CacheType.NORMAL) {
                final long delta = System.currentTimeMillis() - cacheTime;
                if (delta < 0 || delta > 300000) {
                    if (Log.isLoggable(3))
                        Log.d("mapi", "expired, skip parse (cache.NORMAL) " + request.url());
                    if (Profiler.enabled) { Profiler.endSection("MApiCacheService.execSync " + Profiler.truncateForLog(request)); }
                    return new MApiCacheResponse(cacheTime, null, null, null);
                }
            }
            try {
                // Both the raw bytes and the parsed object are kept, so later memory hits skip
                // parsing. Only successful parses reach memory; the cacheTime of 0 is ignored by
                // the memory tier.
                final Object ret = getResult((byte[]) cacheResponse.getData(), mApiRequest.getResultClass());
                if (Profiler.enabled) { Profiler.endSection("MApiCacheService.execSync " + Profiler.truncateForLog(request)); }
                final MApiCacheResponse result = new MApiCacheResponse(cacheTime, (byte[]) cacheResponse.getData(), ret, null);
                memCache.put(request, result, 0);
                return result;
            } catch (Throwable e) {
                if (Profiler.enabled) { Profiler.endSection("MApiCacheService.execSync " + Profiler.truncateForLog(request)); }
                return new MApiCacheResponse(cacheTime, null, null, e);
            }
        }

        @Override
        public CacheResponse execSync(Request request) {
            return readResponse(request);
        }

        /**
         * Decodes the bytes with the platform default charset, then maps the JSON to resultClass
         * using the project's Integer, Long and Float adapters on a new builder each call. If
         * resultClass is null or Gson throws, the decoded string itself is the result.
         */
        protected Object getResult(final byte[] content, final Class<?> resultClass) {
            if (Profiler.enabled) { Profiler.beginSection("MApiCacheService.getResult"); }
            final String strEntity = new String(content);
            if (resultClass != null) {
                try {
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Integer.class, new IntAdapter());
                    gsonBuilder.registerTypeAdapter(Long.class, new LongAdapter());
                    gsonBuilder.registerTypeAdapter(Float.class, new FloatAdapter());
                    final Object entity = gsonBuilder.create().fromJson(strEntity, resultClass);
                    if (Profiler.enabled) { Profiler.endSection("MApiCacheService.getResult"); }
                    return entity;
                } catch (Throwable e) {
                    // 解析失败时返回原始字符串
                }
            }
            if (Profiler.enabled) { Profiler.endSection("MApiCacheService.getResult"); }
            return strEntity;
        }
    }

    /**
     * Key for the memory tier: the filtered api path of an MApiRequest. It falls back to the raw
     * url when no api path was produced, as when basicParamsCreator is null or the request is of
     * another type.
     */
    private String getCacheKey(final Request request) {
        String cacheKey = null;
        if (request instanceof MApiRequest) {
            final MApiRequest mApiRequest = (MApiRequest) request;
            mApiRequest.setParamsCreator(basicParamsCreator);
            excludeParam(mApiRequest);
            cacheKey = mApiRequest.getApiPath();
        } else {
            Log.e("mapi", "getCacheKey: " + request.getClass().getSimpleName());
        }
        if (cacheKey == null) {
            cacheKey = request.url();
        }
        return cacheKey;
    }

    /**
     * 去掉请求 url 中需要过滤的参数，生成缓存用的 url
     *
     * @param request 要处理的 mapi request
     * @return 原请求
     */
    private MApiRequest excludeParam(final MApiRequest request) {
        if (Profiler.enabled) { Profiler.beginSection("MApiCacheService.excludeParam " + Profiler.truncateForLog(request)); }
        // Without a creator there is no exclude list, so the api path stays null and callers fall
        // back to the raw url.
        if (basicParamsCreator == null) {
            if (Profiler.enabled) { Profiler.endSection("MApiCacheService.excludeParam " + Profiler.truncateForLog(request)); }
            return request;
        }

        // An api path that is already set means the request was filtered before; returning early
        // stops repeated calls from parsing the url again.
        if (request.getApiPath() != null) {
            if (Profiler.enabled) { Profiler.endSection("MApiCacheService.excludeParam " + Profiler.truncateForLog(request)); }
            return request;
        }

        final List<String> allExcludeParams = basicParamsCreator.excludeParams();//所有需要过滤的key
        final List<String> currentExcludeParams = request.getExcludeParams();//当前请求中不过滤的key
        final Uri uri = Uri.parse(request.url());
        final String query = uri.getQuery();

        StringBuilder sb = null;
        // A url with no query keeps sb null, so no '?' is appended. A query whose parameters are
        // all dropped leaves sb empty, and the key then ends in a bare '?'.
        if (query != null) {
            int paramCount = 0;
            final String[] params  = query.split("&");
            sb = new StringBuilder();
            for (String param : params) {
                boolean keep = true;
                for (String excludeParam : allExcludeParams) {
                    // Matching uses 'name=' as a prefix, so excluding 's' drops 's=1' but not
                    // 'sid=1', and a parameter written without '=' is never dropped.
                    if (param.startsWith(excludeParam + "=")) {
                        //匹配到需要过滤的key时跳过该参数，
                        //除非当前请求的列表中包含该key且该key不为"s"
                        keep = false;
                        // A key the request lists in its own excludeParams is kept, except 's',
                        // which is always dropped. Example: exclude list [s, a], request list [a,
                        // s], query a=1&s=2&b=3 keeps a=1&b=3.
                        if (currentExcludeParams != null && !excludeParam.equals("s")) {
                            for (String currentExcludeParam : currentExcludeParams) {
                                if (currentExcludeParam.equals(excludeParam)) {
                                    keep = true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                if (keep) {
                    // paramCount puts '&' only between kept parameters, so dropping the first one
                    // leaves no leading separator.
                    if (paramCount++ > 0) {
                        sb.append("&");
                        sb.append(param);
                    } else {
                        sb.append(param);
                    }
                }
            }
        }

        final StringBuilder url = new StringBuilder();
        url.append("http://");
        url.append(uri.getHost());
        if (uri.getPort() != -1) {
            url.append(":");
            url.append(uri.getPort());
        }
        url.append(uri.getPath());
        if (sb != null) {
            url.append("?");
            url.append(sb.toString());
        }

        request.setHost(url.toString());

        Log.i("mapi", "exclude (Cache Url) " + request.getApiPath());
        if (Profiler.enabled) { Profiler.endSection("MApiCacheService.excludeParam " + Profiler.truncateForLog(request)); }
        return request;
    }

    /**
     * In-memory tier: an LruCache that sizes every entry as 1, so the capacity given (25 here) is
     * an entry count, and all map access is serialized on lock. exec and abort do nothing and
     * touch always returns false, so only execSync, put, remove and clear take effect.
     */
    class MApiMemCacheService implements CacheService {

        private final byte[] lock = new byte[0];

        private final LruCache<String, MApiCacheResponse> lruCache;

        public MApiMemCacheService(final int capacity) {
            lruCache = new LruCache<String, MApiCacheResponse>(capacity) {
                @Override
                protected int sizeOf(final String key, final MApiCacheResponse value) {
                    return entrySize(key, value);
                }

                protected int entrySize(final String key, final MApiCacheResponse value) {
                    return 1;
                }
            };
        }

        @Override
        public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {

        }

        @Override
        public CacheResponse execSync(Request request) {
            if (Profiler.enabled) { Profiler.beginSection("MApiMemCacheService.execSync" + Profiler.truncateForLog(request)); }
            final String cacheKey = getCacheKey(request);
            final CacheResponse ret;
            synchronized (lock) {
                ret = lruCache.get(cacheKey);
            }
            Log.d("mapi", "execSync key: " + cacheKey);
            if (Profiler.enabled) { Profiler.endSection("MApiMemCacheService.execSync" + Profiler.truncateForLog(request)); }
            return ret;
        }

        @Override
        public boolean put(final Request request, final Object response, final long cacheTime) {
            Log.d("mapi", "Mem.put " + response.getClass().getSimpleName() + " " + request.url());
            // Only MApiCacheResponse values are stored, which lets readResponse cast hits without
            // a check. cacheTime is ignored, so eviction goes purely by recency.
            if (response != null && response instanceof MApiCacheResponse) {
                final String cacheKey = getCacheKey(request);
                if (cacheKey == null)
                    return false;
                synchronized (lock) {
                    lruCache.put(cacheKey, (MApiCacheResponse) response);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean touch(final Request request, final long expires) {
            return false;
        }

        @Override
        public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean isWait) {

        }

        @Override
        public void remove(final Request request) {
            final String cacheKey = getCacheKey(request);
            if (cacheKey != null) {
                synchronized (lock) {
                    lruCache.remove(cacheKey);
                }
            }
        }

        public void clear() {
            synchronized (lock) {
                lruCache.evictAll();
            }
        }
    }

    /**
     * exec, execSync, abort and touch go straight to the selected blob table, whose reads also
     * consult memory.
     */
    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
        selectCache(request).exec(request, handler);
    }

    @Override
    public CacheResponse execSync(Request request) {
        return selectCache(request).execSync(request);
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean isWait) {
        selectCache(request).abort(request, handler, isWait);
    }

    @Override
    public boolean put(Request request, Object response, long cacheTime) {
        // Parsed responses go only to memory, never to SQLite. An MApiResponse is wrapped with its
        // raw bytes and data, and an MApiCacheResponse is stored as is. Anything else is written
        // to the selected blob table.
        if (response == null) {
            return false;
        }
        if (response instanceof MApiResponse) {
            final MApiResponse apiResponse = (MApiResponse) response;
            final MApiCacheResponse cacheResponse = new MApiCacheResponse(cacheTime, apiResponse.getRawData(), apiResponse.getData(), null);
            return memCache.put(request, cacheResponse, cacheTime);
        }
        if (response instanceof MApiCacheResponse) {
            return memCache.put(request, response, cacheTime);
        }
        return selectCache(request).put(request, response, cacheTime);
    }

    @Override
    public boolean touch(Request request, long expires) {
        return selectCache(request).touch(request, expires);
    }

    @Override
    public void remove(Request request) {
        if (Profiler.enabled) { Profiler.beginSection("MApiCacheService.remove " + Profiler.truncateForLog(request)); }
        if (Log.isLoggable(3))
            Log.d("mapi", "mapi cache delete " + request.url());
        // Both tiers are cleared, memory first, so a later read cannot return the removed entry
        // from memory.
        memCache.remove(request);
        selectCache(request).remove(request);
        if (Profiler.enabled) { Profiler.endSection("MApiCacheService.remove " + Profiler.truncateForLog(request)); }
    }
}
