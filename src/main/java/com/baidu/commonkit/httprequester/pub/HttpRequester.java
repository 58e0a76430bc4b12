package com.baidu.commonkit.httprequester.pub;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.commonkit.httprequester.internal.RequestManager;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Holds the settings for one request. request() passes this object to RequestManager.
 */
public class HttpRequester {
    private String mUrl;
    private String mBaseUrl;
    private boolean isCurrentPage;

    private Method mMethod = Method.GET;

    private final Map<String, String> mHeaders = new HashMap<>();
    private byte[] mBody;
    private Request mRequest;

    private Type mSerializeType;

    private Object mTag;
    private Object mHttpTag;
    private boolean mCanceled = false;

    private CachePolicy mCachePolicy = CachePolicy.ProtocolCache;
    private RetryPolicy mRetryPolicy = new RetryPolicy();
    private Callback mCallback;
    private boolean mCancelable = true;
    private Request.Priority mPriority = Request.Priority.NORMAL;
    private String mContentType = "application/x-www-form-urlencoded";
    private long mCacheExpiredTime = 0;
    private Response.ErrorListener errorListener;

    private String requestId;

    public HttpRequester(String url) {
        mBaseUrl = url;
        this.mUrl = mBaseUrl;
        // The id joins the identity hash and the creation time in milliseconds, for example
        // "19088743-1000".
        requestId = hashCode() + "-" + System.currentTimeMillis();
    }

    public String getRequestId() {
        return requestId;
    }

    public Request.Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Request.Priority priority) {
        mPriority = priority;
    }

    public boolean isCurrentPage() {
        return isCurrentPage;
    }

    public void setCurrentPage (boolean currentPage) {
        isCurrentPage = currentPage;
    }
    /**
     *
     * set the http request method
     */
    public enum Method {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }

    /**
     * if you only need get: set the method = Method.GET, and add your url params in the url,
     * the final url is
     * mBaseUrl + "?" + query
     */
    public void setUrlParams(Map<String, String> params) {
        // Example: {a=1, b=x y} gives mBaseUrl + "?a=1&b=x+y" in HashMap order. An empty map
        // leaves a bare trailing "?". Each call replaces the earlier query.
        String query = encodeParameters(params, "UTF-8");
        mUrl = mBaseUrl + "?" + query;
    }

    /**
     * A null or empty query leaves the URL unchanged. A leading "?" is not doubled. The result is
     * built from the base URL, so an earlier query is replaced.
     */
    public void setUrlParams(String query) {
        if (!TextUtils.isEmpty(query)) {
            if (query.startsWith("?")) {
                mUrl = mBaseUrl + query;
            } else {
                mUrl = mBaseUrl + "?" + query;
            }
        }
    }

    /**
     * if you need POST: 1. set the method = Method.POST 2. you can use url param like GET method
     * or maybe use setBody()
     */
    public void setMethod(Method method) {
        mMethod = method;
    }

    /**
     * Returns the HTTP method of this request.
     */
    public Method getMethod() {
        return mMethod;
    }

    /**
     * Returns the URL of this request.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * set whether this request can be canceled
     */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    /**
     * add http headers
     */
    public void addHeaders(Map<String, String> headers) {
        // A later value replaces an earlier one only when the key matches exactly, including case.
        mHeaders.putAll(headers);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * Returns the extra HTTP headers of this request.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * use this method when you want to add a byteArray as the request body
     */
    public void setBody(byte[] body) {
        // The array is stored as is, so later changes to it change the body.
        mBody = body;
    }

    /**
     * use this method when you want to add a String as the request body
     */
    public void setBody(String body) {
        // A null string leaves any earlier body in place.
        if (body != null) {
            try {
                setBody(body.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: UTF-8", uee);
            }
        }
    }

    /**
     * use this method when you want to add a Map<String, String> as the request body
     */
    public void setBody(Map<String, String> body) {
        // A null or empty map keeps any earlier body. Otherwise the form-encoded string becomes
        // the UTF-8 body.
        if (body != null) {
            if (body != null && body.size() > 0) {
                setBody(encodeParameters(body, "UTF-8"));
            }
        }
    }

    /**
     * Returns the raw POST body to be sent.
     *
     */
    public byte[] getBody() {
        return mBody;
    }

    /**
     * set the callback that receives the success and failure results
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * pass your page in the param to identify request
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * pass your http tag in the param to identify request
     */
    public void setHttpTag(Object httpTag) {
        mHttpTag = httpTag;
    }

    public Object getTag() {
        return mTag;
    }

    public Object getHttpTag() {
        return mHttpTag;
    }

    /**
     * set your request cache policy
     */
    public void setCachePolicy(CachePolicy cachePolicy) {
        mCachePolicy = cachePolicy;
    }

    public CachePolicy getCachePolicy() {
        return mCachePolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * set the timeout in milliseconds, without retries
     */
    public void setTimeOut(int timeoutMs) {
        // Replaces the whole retry policy with a single attempt of timeoutMs, discarding any
        // retries set before.
        setRetryPolicy(new RetryPolicy(timeoutMs, 0, 1.0F));
    }

    /**
     *
     * http request retry policy
     */
    public static class RetryPolicy {
        /**
         * All timeout values are in milliseconds.
         */
        private int mCurrentTimeoutMs;
        private final float mBackoffMultiplier;
        private final int mMaxNumRetries;

        /**
         * used default retry policy, mCurrentTimeoutMs = 15 * 1000 mMaxNumRetries = 0
         * mBackoffMultiplier = 1.0F
         */
        public RetryPolicy() {
            this(15 * 1000, 0, 1.0F);
        }

        /**
         * custom retry policy
         */
        public RetryPolicy(int currentTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            mCurrentTimeoutMs = currentTimeoutMs;
            mMaxNumRetries = maxNumRetries;
            mBackoffMultiplier = backoffMultiplier;
        }

        /**
         * Returns the current timeout.
         */
        public int getCurrentTimeout() {
            return mCurrentTimeoutMs;
        }

        /**
         * Returns the maximum number of retries.
         */
        public int getMaxNumRetries() {
            return mMaxNumRetries;
        }

        /**
         * Returns the backoff multiplier for the policy.
         */
        public float getBackoffMultiplier() {
            return mBackoffMultiplier;
        }
    }

    /**
     * request cache policies
     */
    public enum CachePolicy {
        /**
         * Default policy for every requester, as set on mCachePolicy.
         */
        ProtocolCache,
        // ignore response data to cache
        // not load response data from the cache
        IgnoreCache,
        // save response data to cache, but when app request, ignore the cached response data
        IgnoreCacheSaveResponseData,
        // if cached response data in the cache, used cached response data, else load
        ForceCacheElseLoad,
        // only use cached response data, do not load
        ForceCacheDontLoad,

    }

    /**
     * Request callback
     */
    public interface Callback {
        /**
         * called when response success but need callback data
         *
         * @param statusCode the http request status code
         * @param headers the http request response headers
         * @param response the http response data, return Object type
         * @param args extra arguments
         */
        void onSuccess(int statusCode, Map<String, String> headers, Object response, String... args);

        /**
         * called when the request fails
         */
        void onFailure(int statusCode, Map<String, String> headers);
    }

    /**
     * the type the response is parsed into
     */
    public void setSerializeType(Type serializeType) {
        mSerializeType = serializeType;
    }

    public Type getSerializeType() {
        // Falls back to String when no type was set, including after clearRequester.
        if (mSerializeType == null) {
            Type type = new TypeToken<String>() {}.getType();
            mSerializeType = type;
        }
        return mSerializeType;
    }

    public void request() {
        // Each call creates a new request and overwrites mRequest, so cancel() reaches only the
        // latest one.
        mRequest = RequestManager.getInstance().createRequest(this);
    }

    public void cancel() {
        // The flag is set even when no request exists yet, so isCanceled still reports the cancel.
        mCanceled = true;

        // Reads the field once so the null check and the cancel act on the same request.
        Request request = mRequest;
        if (request != null) {
            request.cancel();
        }
    }


    public Request getRequest() {
        return mRequest;
    }

    public boolean isCanceled() {
        return mCanceled;
    }


    /**
     * Cancels every request in RequestManager with this tag, not only this requester's request.
     */
    public static void cancelAll(Object tag) {
        RequestManager.getInstance().cancelAll(tag);
    }

    public void setUserAgent(String userAgent) {
        addHeader("User-Agent", userAgent);
    }


    public void setCookie(String cookie) {
        addHeader("Cookie", cookie);
    }

    /**
     * Replaces any earlier Cookie header. Example: [a=1, b=2] gives "a=1;b=2;". An empty list sets
     * an empty header.
     */
    public void addCookies(List<Cookie> cookieList) {
        if (cookieList != null) {
            StringBuilder cookieSb = new StringBuilder();
            for (Cookie cookie : cookieList) {
                cookieSb.append(cookie.name());
                cookieSb.append("=");
                cookieSb.append(cookie.value());
                cookieSb.append(";");
            }
            setCookie(cookieSb.toString());
        }
    }

    /**
     * if need keep-alive, set keepAlive to true, otherwise set keepAlive to false
     */
    public void setKeepAlive(boolean keepAlive) {
        if (keepAlive) {
            addHeader("Connection", "Keep-Alive");
        } else {
            addHeader("Connection", "Close");
        }
    }

    public void setAcceptEncoding(String acceptEncoding) {
        addHeader("Accept-Encoding", acceptEncoding);
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    public static String encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Example: {q=a b, n=1} gives "q=a+b&n=1". The last '&' is trimmed, and an empty map gives
        // "". A null key or value throws.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            if (encodedParams.length() > 0) {
                return encodedParams.substring(0, encodedParams.length() - 1);
            } else {
                return encodedParams.toString();
            }
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }


    /**
     * These library codes lie outside the HTTP range, so they cannot be mistaken for a server
     * status. ObjRequester gives 4000 and 4002 their own messages.
     */
    public static final int STATUS_CODE_PARSER_ERROR = -1;
    public static final int STATUS_CODE_NO_CONNECTION = 4000;
    public static final int STATUS_CODE_TIME_OUT = 4001;
    public static final int STATUS_CODE_NO_CACHE = 4002;
    public static final int STATUS_CODE_FILE_NOT_FOUND = 4003;
    public static final int STATUS_CODE_UNKNOWN = 5000;

    /**
     * SSL
     *
     */
    public static void setCertificates(InputStream... certificates) {
        RequestManager.getInstance().setCertificates(certificates);
    }

    public String getContentType() {

        return mContentType;
    }

    public void setErrorCallBack(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public long getCacheExpiredTime() {
        return mCacheExpiredTime;
    }

    public void setCacheExpiredTime(long cacheExpiredTime) {
        this.mCacheExpiredTime = cacheExpiredTime;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Resets the URL, headers, body, method, type and request. The callback, tags, priority, cache
     * and retry policies, content type and cancel flag are kept.
     */
    protected void clearRequester() {
        mBaseUrl = "";
        mUrl = "";
        mHeaders.clear();
        mBody = null;
        mMethod = Method.GET;
        mSerializeType = null;
        mRequest = null;
    }
}
