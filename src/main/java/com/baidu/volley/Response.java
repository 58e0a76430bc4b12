package com.baidu.volley;

/**
 * 使用泛型传递解析的正确结果和错误信息
 *
 * @param <T>
 */
public class Response<T> {

    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * 网络操作成功回调
         */
        public void onResponse(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * 网络操作失败回调
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * Callback interface for delivering intermediate parsed response.
     */
    public interface ProgressListener {
        /**
         * 网络操作中间回调
         */
        public void onProgress(int bytesDownloaded);
    }

    /**
     * Returns a successful response containing the parsed result.
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // A successful response carries the parsed result and its cache entry; volleyError is
        // null.
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) {
        // A failed response has a null result and no cache entry.
        return new Response<T>(error);
    }

    /** 解析好的结果 */
    public final T result;

    /** 缓存 */
    public final Cache.Entry cacheEntry;

    /** 若有错误信息，此处包装 */
    public final VolleyError volleyError;

    /** 是否是中间结果 */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on the absence of an error; a success with a null result still
        // counts.
        return volleyError == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.volleyError = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.volleyError = error;
    }
}
