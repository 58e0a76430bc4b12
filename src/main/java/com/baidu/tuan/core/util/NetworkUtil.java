/*
 * Tells whether a URL starts with "https:" in any letter case. A null URL, or one shorter than six
 * characters, gives false.
 */
package com.baidu.tuan.core.util;

/**
 * Facts about URLs the network code needs.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isHttps(String url) {
        return url != null && url.regionMatches(true, 0, "https:", 0, 6);
    }
}
