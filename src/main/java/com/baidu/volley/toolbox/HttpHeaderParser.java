package com.baidu.volley.toolbox;

/**
 * Reads the charset and the cache headers (Cache-Control, Expires, ETag, Last-Modified) of a
 * response: the served Volley parser under this package's name.
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {
}
