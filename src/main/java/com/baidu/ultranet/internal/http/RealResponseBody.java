/*
 * Wraps a response's headers and an already opened source as a body. Type and length are worked
 * out from the headers on every call, not stored.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Headers;
import com.baidu.ultranet.MediaType;
import com.baidu.ultranet.ResponseBody;

import okio.BufferedSource;

/**
 * A response body read from a source, typed and sized by the response's headers.
 */
public final class RealResponseBody extends ResponseBody {

    private final Headers headers;
    private final BufferedSource source;

    public RealResponseBody(Headers headers, BufferedSource source) {
        this.headers = headers;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        String contentType = headers.get("Content-Type");
        // A missing Content-Type gives null instead of being passed to MediaType.parse.
        return contentType != null ? MediaType.parse(contentType) : null;
    }

    @Override
    public long contentLength() {
        return OkHeaders.contentLength(headers);
    }

    @Override
    public BufferedSource source() {
        // The same source comes back on each call, so bytes read through one call are gone for the
        // next.
        return source;
    }
}
