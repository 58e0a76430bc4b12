/*
 * Two global strings, public, static and non-volatile, so a change made on another thread has no
 * visibility guarantee.
 */
package com.baidu.speech.utils;

/**
 * Addresses the host sets before the network engine starts: the recognition host (REQUEST_URL,
 * without scheme) and an HTTP proxy (AGENT_URL); empty means none.
 */
public final class CommonParam {
    public static String REQUEST_URL = "";
    public static String AGENT_URL = "";

    private CommonParam() {
    }
}
