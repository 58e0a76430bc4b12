/*
 * Keeps the difference between the server's clock and the local clock, as reported by responses,
 * and adds it to the local time when asked for the server's current time.
 */
package com.baidu.tuan.core.util;

/**
 * The server's clock, as the responses tell it.
 */
public final class DateUtil {

    /**
     * Server time minus local time, in milliseconds. It is 0 until the first response, so
     * currentTime() falls back to the local clock.
     */
    private static volatile long offsetMillis;

    private DateUtil() {
    }

    /**
     * Takes the server time of a response, in seconds or milliseconds since the epoch; zero
     * and negative values are ignored.
     */
    public static void setServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // Values below 1e11 are taken as seconds. For example, 1700000000 becomes 1700000000000
        // ms, while a millisecond value of about 1.7e12 is used as it is.
        long millis = serverTime < 100000000000L ? serverTime * 1000L : serverTime;
        offsetMillis = millis - System.currentTimeMillis();
    }

    /**
     * The server's time now, in seconds since the epoch.
     */
    public static long currentTime() {
        return (System.currentTimeMillis() + offsetMillis) / 1000L;
    }
}
