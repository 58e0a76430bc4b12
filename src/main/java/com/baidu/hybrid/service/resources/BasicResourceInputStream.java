/*
 * Serves a request's bytes as an InputStream, first from the cache service and otherwise from an
 * HTTP GET. The fetch is lazy: the first read calls getData. On the network path each byte handed
 * to the caller is also copied into an in-memory buffer. close then passes that buffer to
 * writeToCache, which stores it with an expiry derived from the response headers. The fields
 * inputStream, outputStream, connection, headers and statusCode are shared across these methods.
 * outputStream is non-null only after a 2xx network response, so data that came from the cache is
 * never written back.
 */
package com.baidu.hybrid.service.resources;

import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc 封装数据获取，缓存管理等
 */
public abstract class BasicResourceInputStream<T extends BasicResourceRequest, S extends BasicResourceService<T>> extends InputStream {

    private static final String TAG = BasicResourceInputStream.class.getSimpleName();

    protected T request;
    protected S cacheService;
    protected ByteArrayOutputStream outputStream;// 数据流(buffer)

    protected HttpURLConnection connection;// 获取http返回的数据流(outputStream==null)
    protected InputStream inputStream;//http返回数据流和要显示的数据流(buffer)
    protected int statusCode;// Http状态码
    /**
     * Static, so every instance shares one formatter, created on first use in writeToCache.
     */
    protected static SimpleDateFormat dateFormat;
    protected HashMap<String, String> headers;

    public static final String HEADER_EXPIRES = "Expires";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";

    public BasicResourceInputStream(S cacheService, T request) {
        super();
        this.request = request;
        this.cacheService = cacheService;
    }

    @Override
    public synchronized int read() throws IOException {
        int c = -1;
        try {
            // While no source has been opened, each read retries getData. A failed fetch looks to
            // the caller like end of stream.
            if (inputStream != null || getData()) {
                c = inputStream.read();// read a byte.
                // save in the buffer if necessary.
                if (outputStream != null && c >= 0) {
                    outputStream.write(c);
                }
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // An IOException is reported as -1 rather than thrown. The buffer is also dropped, so
            // close will not cache the partial body.
            outputStream = null;
            c = -1;
        }
        return c;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int c = -1;
        try {

            if (inputStream != null || getData()) {
                c = inputStream.read(buffer, offset, length);// read bytes.
                // save in the buffer if necessary.
                if (outputStream != null && c > 0) {
                    outputStream.write(buffer, offset, c);
                }

            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            outputStream = null;
            c = -1;
        }
        return c;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Before any data has been fetched this does nothing. Otherwise the copy is cleared too,
        // so bytes read again after the rewind are not appended twice.
        if (inputStream != null) {
            inputStream.reset();

            if (outputStream != null) {
                // reset the output stream buffer.
                outputStream.reset();
            }
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return super.skip(byteCount);
    }


    /**
     * closes output streams and related resources.
     */
    @Override
    public void close() throws IOException {
        // save buffer to cache.
        if (outputStream != null)
            writeToCache(outputStream.toByteArray());

        // writeToCache must run before this call, because closeAll discards outputStream and
        // disconnects. inputStream is closed separately because closeAll leaves it open.
        closeAll();

        StreamUtils.closeQuietly(inputStream);
        inputStream = null;
        super.close();
    }

    /**
     * 处理数据
     */
    public synchronized boolean getData() {

        boolean nRet = false;
        // The cache is tried first. On a miss the status code decides, for example 204 / 100 = 2
        // gives true and 304 / 100 = 3 gives false. After a cache hit statusCode stays 0.
        if (getDataFromCache()) {
            nRet = true;
        } else {
            statusCode = getDataFromUrl(request.url());
            if (statusCode / 100 == 2)
                nRet = true;
        }
        return nRet;
    }

    /**
     * get the data from cache
     *
     * @return true if data is found and available. false otherwise.
     */
    public boolean getDataFromCache() {

        //数据为空，从数据库中读取
        if (cacheService != null) {
            // An empty array counts as a miss, just like null. A null cacheService skips both
            // lookups and sends the request to the network.
            byte[] data =  cacheService.getBytes(request);
            if (data != null && data.length > 0) {
                inputStream = new ByteArrayInputStream(data);
                return true;
            } else {
                //数据不存在或已过期再从文件列表里读取
                inputStream = cacheService.queryFileCache(request);
                if (inputStream != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Subclass hook called with the whole buffered body; returning false skips caching.
     */
    public abstract boolean beforeWriteToCache(byte[] data);

    /**
     * write the data to cache
     */
    public void writeToCache(byte[] data) {

        if (cacheService != null && beforeWriteToCache(data)) {

            // Stays 0 unless a header parses, and any parse failure in the try leaves it 0.
            long expireTime = 0;
            // headers is filled only by getDataFromUrl, so it is null after a cache hit. Lookups
            // are case-sensitive, so an "expires" key would not match.
            if (headers != null && headers.size() > 0) {
                String headerExpires = headers.get(HEADER_EXPIRES);
                String headerCacheControl = headers.get(HEADER_CACHE_CONTROL);
                try {
                    // A max-age value takes priority over Expires. For example "max-age=3600"
                    // gives substring(8) = "3600", so expiry is now + 3,600,000 ms. A value with
                    // more text after the number fails Long.parseLong.
                    if (!TextUtils.isEmpty(headerCacheControl)
                            && headerCacheControl.startsWith("max-age=")) {
                        expireTime = System.currentTimeMillis() + Long.parseLong(headerCacheControl.substring(8)) * 1000;
                    } else if (!TextUtils.isEmpty(headerExpires)) {
                        if (dateFormat == null) {
                            dateFormat = new SimpleDateFormat(
                                    "EEE,d MMM yyyy HH:mm:ss z",
                                    Locale.US);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        }
                        // Expires is parsed with the shared US-locale, GMT pattern set up just
                        // above.
                        expireTime = dateFormat.parse(headerExpires).getTime();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "---parseTime---" + e.getMessage());
                }
            }

            // Nothing is cached without a future expiry. This covers missing headers, unparsable
            // ones, and dates already past.
            if (expireTime <= System.currentTimeMillis()) {
                return;
            }
            //设置过期时间
            request.setExpireTime(expireTime);
            BasicHttpResponse response = new BasicHttpResponse(statusCode, data, getHeaders(), null);
            //放入缓存中
            cacheService.put(request, response, System.currentTimeMillis());
        }
    }

    /**
     * Subclasses can override this to return false and stop redirects being followed.
     */
    protected boolean isInstanceFollowRedirects() {
        return true;
    }

    /**
     * get the response from the URL http.
     *
     * @param urlStr the url string.
     * @return the status code.
     */
    protected int getDataFromUrl(String urlStr) {
        int responseCode = 0;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // Default headers are set first, then business headers, then the request's own
            // headers. A later setRequestProperty with the same name replaces an earlier one, so
            // the request's headers win.
            connection.setRequestProperty("User-Agent", DcpsEnv.userAgent());
            connection.setRequestProperty("Connection", "Keep-Alive");
            //业务自定义header
            Map<String, String> busHeaderMap = HybridAPI.getBusinessHeaderMap();
            if (!busHeaderMap.isEmpty()) {
                for (Map.Entry<String, String> entry : busHeaderMap.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Connect timeout is 15 s and read timeout is 60 s.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.setInstanceFollowRedirects(isInstanceFollowRedirects());
            List<NameValuePair> param = request.headers();
            if (param != null && param.size() > 0) {
                for (NameValuePair nvp : param) {
                    connection.setRequestProperty(nvp.getName(), nvp.getValue());
                }
            }
            connection.connect();
            responseCode = connection.getResponseCode();

            // Headers are read by index until getHeaderField returns null. The entry at index 0
            // may be the status line with a null key, which getHeaders later skips. A repeated
            // header name keeps only its last value.
            int i = 0;
            String key;
            String val;
            while ((val = connection.getHeaderField(i)) != null) {
                if (headers == null) {
                    headers = new HashMap<String, String>();
                }
                key = connection.getHeaderFieldKey(i);
                headers.put(key, val);
                i++;
            }
            // Only a 2xx response opens the body and the copy buffer. Other codes leave
            // inputStream null, so read returns -1, while connection stays open until close.
            if (responseCode / 100 == 2) {
                inputStream = connection.getInputStream();// get the input stream.
                outputStream = new ByteArrayOutputStream();// create the output
                // stream.
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, releases the connection and reports status
            // 0, which makes getData return false.
            closeAll();
            Log.e(TAG, "---getDataFromUrl---" + urlStr + "---" + e.getMessage());
            responseCode = 0;
        }

        return responseCode;
    }

    /**
     * Returns null rather than an empty list when there are no headers, and drops entries whose
     * key is null.
     */
    protected ArrayList<NameValuePair> getHeaders() {

        ArrayList<NameValuePair> list = null;
        if (headers != null && headers.size() > 0) {
            list = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }

        return list;
    }

    protected void closeAll() {
        if (outputStream != null) {
            StreamUtils.closeQuietly(outputStream);
            outputStream = null;
        }

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }

    }
}
