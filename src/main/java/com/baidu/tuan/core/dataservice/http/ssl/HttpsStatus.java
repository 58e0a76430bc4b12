/*
 * Keeps a process-wide count of HTTPS failures that stops growing at 1073741823.
 */
package com.baidu.tuan.core.dataservice.http.ssl;

public class HttpsStatus {

    private static volatile int failureCount = 0;

    public static void increment() {
        failureCount++;
        failureCount = Math.min(failureCount, 1073741823);
    }
}
