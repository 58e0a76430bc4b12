/*
 * Hooks consulted per DefaultMApiService.Session: accept filters which sessions are reported, and
 * the other methods give the event id, label and parameter map of a reported one.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.util.Map;

/**
 * Decides which requests are counted and what their statistics event says.
 */
public interface MApiStatistics {
    boolean accept(DefaultMApiService.Session session);

    String getEventId(DefaultMApiService.Session session);

    String getEventLabel(DefaultMApiService.Session session);

    Map<String, Object> buildParams(DefaultMApiService.Session session, boolean success, String result);
}
