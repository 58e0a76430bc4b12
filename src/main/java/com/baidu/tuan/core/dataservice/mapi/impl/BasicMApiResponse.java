/*
 * Adds the raw bytes, cache flag and elapsed time to an HTTP response, all fixed at construction;
 * the status, result, headers and error go to the superclass.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An answer of the mapi service: its status, raw bytes, parsed result and headers, the error
 * (a message, an MApiMsg or an exception) when it failed, whether it came from the cache, and
 * how long it took.
 */
public class BasicMApiResponse extends BasicHttpResponse implements MApiResponse {

    /**
     * Message strings for the malformed-answer and bad-status failures.
     */
    public static final String ERROR_MALFORMED = "error.malformed";
    public static final String ERROR_STATUS = "error.status";

    private final byte[] rawData;
    private final boolean cached;
    private final long elapsedTime;

    public BasicMApiResponse(int statusCode, byte[] rawData, Object result, List<NameValuePair> headers,
            Object error, boolean cached, long elapsedTime) {
        super(statusCode, result, headers, error);
        this.rawData = rawData;
        this.cached = cached;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public byte[] getRawData() {
        // The array itself is returned, not a copy, so a caller that changes it changes this
        // response.
        return rawData;
    }

    /**
     * The server's error message, when the error is one.
     */
    @Override
    public MApiMsg getMsg() {
        Object extra = getExtra();
        // Any other kind of extra, such as a plain string or an exception, gives null, so callers
        // must check for null before reading the errno.
        return extra instanceof MApiMsg ? (MApiMsg) extra : null;
    }

}
