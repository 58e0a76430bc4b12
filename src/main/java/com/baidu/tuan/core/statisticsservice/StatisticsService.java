/*
 * Interface for recording analytics events; each method takes a map of extra fields alongside its
 * own arguments.
 */
package com.baidu.tuan.core.statisticsservice;

import java.util.Map;

public interface StatisticsService {

	public abstract void onEvent(String eventID, String eventType, String category, Map<String, Object> fields);

    public abstract void onEventNALog(String eventID, String eventType, String category, Map<String, Object> fields);
    
    /**
     * DefaultLocationService passes the attempt's elapsed milliseconds on success and -1 on
     * failure.
     */
    public abstract void onEventElapseNALog(String eventID, String eventType, long milliseconds,
            Map<String, Object> fields);

    public abstract void onMalformedLog(MalformedType malformedTtype, String url, String body, Throwable t,
            Map<String, Object> fields);    
}
