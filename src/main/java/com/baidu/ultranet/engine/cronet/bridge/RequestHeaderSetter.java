/*
 * Static helper that walks a flat array of names and values. It copies each header onto a Cronet
 * UrlRequest.Builder and picks out the Content-Length value. When no body is allowed, the length
 * headers are skipped but the parsed length is still returned.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import org.chromium.net.UrlRequest;

/**
 * Puts a request's headers, given as alternating names and values, on a Cronet request.
 */
final class RequestHeaderSetter {

    private RequestHeaderSetter() {
    }

    /**
     * Adds the headers and returns the body's Content-Length, or -1 when none is given; without
     * a body the length headers are left out.
     */
    static int applyHeaders(UrlRequest.Builder builder, String[] headers, boolean permitBody) {
        int contentLength = -1;
        if (headers == null) {
            return contentLength;
        }
        // Headers are read in pairs, and a trailing name without a value is ignored: with 5
        // elements, pairs 0–1 and 2–3 are read and element 4 is skipped.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            String name = headers[i];
            String value = headers[i + 1];
            if ("Content-Length".equalsIgnoreCase(name)) {
                try {
                    // An unparseable value gives -1; when Content-Length appears more than once,
                    // the last one decides.
                    contentLength = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    contentLength = -1;
                }
                // Without a body, Content-Length is left off the request but its parsed value is
                // still returned.
                if (!permitBody) {
                    continue;
                }
            }
            if (!permitBody && "Transfer-Encoding".equalsIgnoreCase(name)) {
                continue;
            }
            builder.addHeader(name, value);
        }
        return contentLength;
    }
}
