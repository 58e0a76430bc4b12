/*
 * Classifies method names by whether a request must or may carry a body, and whether a redirect
 * keeps the method. Matching is exact and case-sensitive, so "post" matches nothing, and a null
 * name throws NullPointerException.
 */
package com.baidu.ultranet.internal.http;

/**
 * Which methods carry a request body.
 */
public final class HttpMethod {

    private HttpMethod() {
    }

    public static boolean requiresRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    public static boolean permitsRequestBody(String method) {
        // Anything that requires a body also permits one, so the two checks never disagree.
        return requiresRequestBody(method) || method.equals("OPTIONS") || method.equals("DELETE")
                || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    /**
     * Whether a redirect keeps the method: only PROPFIND does.
     */
    public static boolean redirectsWithBody(String method) {
        return method.equals("PROPFIND");
    }
}
