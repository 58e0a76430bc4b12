/*
 * Returns a fixed string; nothing in it depends on the request or configuration.
 */
package com.baidu.ultranet.internal;

/**
 * The User-Agent the library sends when the caller gives none.
 */
public final class Version {

    private Version() {
    }

    public static String userAgent() {
        return "ultranet/1.0";
    }
}
