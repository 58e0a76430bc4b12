/*
 * Reports every session that has a request under one event id, labelled with the request's URI
 * path, or its full URL when there is no URI. The parameters are a flat map of the session's
 * counters.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.net.Uri;

import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts every request under the event "mapi", labelled with its path, with its outcome,
 * timings, size, retries and error.
 */
public class DefaultMApiStatistics implements MApiStatistics {

    @Override
    public boolean accept(DefaultMApiService.Session session) {
        // accept defers to shouldRecord, so a subclass narrows the filter by overriding that one
        // method.
        return shouldRecord(session);
    }

    /**
     * Whether the session's request is counted; subclasses leave some out.
     */
    public boolean shouldRecord(DefaultMApiService.Session session) {
        return session != null && session.request != null;
    }

    @Override
    public String getEventId(DefaultMApiService.Session session) {
        return "mapi";
    }

    @Override
    public String getEventLabel(DefaultMApiService.Session session) {
        // Call this only for a session that accept took; a null session or request throws
        // NullPointerException here.
        Uri uri = session.request.uri();
        return uri == null ? session.request.url() : uri.getPath();
    }

    @Override
    public Map<String, Object> buildParams(DefaultMApiService.Session session, boolean success, String result) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", session.request.url());
        // Success is stored as 1 or 0 rather than as a boolean.
        params.put("success", success ? 1 : 0);
        params.put("result", result);
        params.put("wait", session.waitTime);
        params.put("elapsed", session.elapsedTime);
        params.put("size", session.contentLength);
        params.put("retry", session.retryCount);
        // error and ip are added only when set; the other keys are always present, even when their
        // values are null.
        if (session.errorCode != null) {
            params.put("error", session.errorCode);
        }
        if (session.resolvedIp != null) {
            params.put("ip", session.resolvedIp);
        }
        return params;
    }
}
