/*
 * Holds one process-wide service request id, which the scheme rule lookups write.
 */
package com.baidu.schema.bridge;

public class RequestData {
    public static String serviceRequestId;
}
