/*
 * Pass-through to Volley's own HttpHeaderParser. The max-age it honours has to be in the response
 * headers before this is called.
 */
package com.baidu.commonkit.httprequester.internal.volleyplugin;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache entry of a response, built from its headers after BasicRequest has put its own max-age in.
 */
public class VolleyHttpHeaderParser {

    /**
     * The entry Volley stores for the response: its data, ETag and expiry from Cache-Control or
     * Expires. A response marked no-cache or no-store gives null and is not cached.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
