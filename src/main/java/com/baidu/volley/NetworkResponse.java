/*
 * Gives responses from the served Volley network this package's type, so this package's requests
 * can parse them. from converts one and keeps its status, body, headers, not-modified flag and
 * network time.
 */
package com.baidu.volley;

import com.android.volley.Header;

import java.util.List;
import java.util.Map;

/**
 * Status, body and headers of one HTTP response, as a request's parser gets them.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
                           boolean notModified, long networkTimeMs) {
        super(statusCode, data, headers, notModified, networkTimeMs);
    }

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs,
                           List<Header> allHeaders) {
        super(statusCode, data, notModified, networkTimeMs, allHeaders);
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        super(data, headers);
    }

    public NetworkResponse(byte[] data) {
        super(data);
    }

    /**
     * The same response under this package's type; null stays null.
     */
    static NetworkResponse from(com.android.volley.NetworkResponse response) {
        // An object already of this type is returned as it is, so converting twice makes no new
        // object.
        if (response == null || response instanceof NetworkResponse) {
            return (NetworkResponse) response;
        }
        // The header list is preferred because it keeps repeated headers that the map can hold
        // only once.
        if (response.allHeaders != null) {
            return new NetworkResponse(response.statusCode, response.data, response.notModified,
                    response.networkTimeMs, response.allHeaders);
        }
        // Without a header list, the map is all there is to carry over.
        return new NetworkResponse(response.statusCode, response.data, response.headers,
                response.notModified, response.networkTimeMs);
    }
}
