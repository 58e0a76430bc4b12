/*
 * Null-tolerant wrapper over URLEncoder's UTF-8 form encoding, so a space becomes + rather than
 * %20. If the charset lookup throws, the value comes back unchanged.
 */
package com.baidu.common.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes values for a URL's query.
 */
public class UrlEncodeUtils {

    /**
     * The UTF-8 form encoding of value; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
