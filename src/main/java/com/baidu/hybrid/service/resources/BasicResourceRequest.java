/*
 * GET request that keeps a separate cache URL and MIME type alongside the fetch URL. It also
 * carries an expiry time, which writeToCache sets, and a cache key derived from the cache URL.
 * Subclasses supply getResponse.
 */
package com.baidu.hybrid.service.resources;

import com.baidu.hybrid.context.webcore.ResourceResponse;
import com.baidu.hybrid.utils.MD5Tool;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 封装Request参数，方便查询和缓存
 */

public abstract class BasicResourceRequest extends BasicHttpRequest {

    protected String cacheUrl;
    protected String mimeType;
    protected long expireTime;
    protected String cacheKey;

    public BasicResourceRequest(String url, String cacheUrl, String mimeType, List<NameValuePair> headers) {
        // The method is fixed to "GET"; the headers passed in are later applied to the connection
        // by getDataFromUrl.
        super(url, "GET", null, headers);
        this.cacheUrl = cacheUrl;
        this.mimeType = mimeType;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public abstract ResourceResponse getResponse();

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The key is the MD5 of cacheUrl's bytes in the default charset, computed on first call and
     * then reused. With a null cacheUrl it returns null every time.
     */
    public String getCacheKey() {
        if (cacheKey == null && cacheUrl != null)
            cacheKey = MD5Tool.md5(cacheUrl.getBytes());
        return cacheKey;
    }

}
