/*
 * Tracks page timings in a singleton map keyed by the caller's key.hashCode() as a string.
 * startPage creates a record holding an open total-time segment. beginRequest and endRequest time
 * each network request, and beginRender opens a render segment. finishPage removes the record,
 * closes the render and total segments, adds a summary of the network span, and sends it to
 * Sensors Analytics. Any call other than startPage does nothing for a key with no record, and
 * cancelPage drops a record without reporting it.
 */
package com.baidu.crm.apm;

import android.util.Log;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.OnRequestListener;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApmManager {
    private static ApmManager instance = new ApmManager();

    /**
     * Concurrent map, so pages on different threads can add and remove their records safely; the
     * segment lists inside each record are plain ArrayLists.
     */
    private Map<String, ApmData> dataMap = new ConcurrentHashMap<>();

    private ApmManager() {
    }

    public static ApmManager getInstance() {
        return instance;
    }

    /**
     * If a record already exists for this key's hash, it is kept, along with its original URL and
     * start time.
     */
    public void startPage(Object key, String pageUrl) {
        if (key == null) {
            return;
        }
        ensureApmData(key.hashCode(), pageUrl);
    }

    /**
     * Opens an NT segment whose id is the request id, so that endRequest can find it again. The
     * listener installed here ends the segment on success.
     */
    public void beginRequest(final Object key, final BaseRequester requester) {
        if (key == null || requester == null) {
            return;
        }
        ApmData data = getApmData(key.hashCode());
        if (data == null) {
            return;
        }
        final Segment segment = new Segment();
        segment.setStartTime(System.currentTimeMillis());
        segment.setSegType(ApmSegType.NT.getValue());
        segment.setSegId(requester.getRequestId());

        try {
            Map<String, String> map = new HashMap<>();
            map.put("url", requester.getUrl());
            segment.setTags(map);

            // Inside the try block, so a failure here drops only this segment and the listener is
            // still installed.
            data.getSegments().add(segment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requester.setOnRequestListener(new OnRequestListener() {
            @Override
            public void onSuccess(Object result, BaseRequester baseRequester) {
                endRequest(key, baseRequester);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, BaseRequester baseRequester) {
                // cancel the whole page
                cancelPage(key);
            }
        });
    }

    /**
     * Stamps the end time on the first segment whose id matches the request id. Nothing happens if
     * the page record is gone or the id is unknown.
     */
    public void endRequest(Object key, BaseRequester requester) {
        if (key == null || requester == null) {
            return;
        }
        ApmData data = getApmData(key.hashCode());
        if (data == null) {
            return;
        }
        Segment segment = data.getSegmentById(requester.getRequestId());
        if (segment != null) {
            segment.setEndTime(System.currentTimeMillis());
        }
    }

    /**
     * Each call adds a new RT segment, but finishPage closes only the first one.
     */
    public void beginRender(Object key) {
        if (key == null) {
            return;
        }
        ApmData data = getApmData(key.hashCode());
        if (data == null) {
            return;
        }

        Segment segment = new Segment();
        segment.setStartTime(System.currentTimeMillis());
        segment.setSegType(ApmSegType.RT.getValue());
        segment.setSegId(generateSegId(segment.getStartTime()));

        data.getSegments().add(segment);
    }

    /**
     * Removing the record first means a second finishPage, or any late request callback, finds
     * nothing and returns early.
     */
    public void finishPage(Object key) {
        if (key == null) {
            return;
        }
        ApmData data = removeApmData(key.hashCode());
        if (data == null) {
            return;
        }
        long time = System.currentTimeMillis();
        List<Segment> rtList = data.getSegmentsByType(ApmSegType.RT.getValue());
        if (rtList != null && rtList.size() != 0) {
            Segment rtSegment = rtList.get(0);
            rtSegment.setEndTime(time);
        }

        // The summary is added before the total time is closed, so the TT end time is read last
        // and is never earlier than the render end time.
        addSummarySegment(data);

        // total timer
        finishTotalTime(data);

        report(data);
    }

    public void cancelPage(Object key) {
        if (key == null) {
            return;
        }
        removeApmData(key.hashCode());
    }

    /**
     * Builds one ST segment that spans from the earliest NT start to the latest NT end. For
     * example, requests spanning 100–300 and 150–250 give a span of 100–300. A request that never
     * ended has an end time of 0, so it never raises the maximum. If no request ended, the span
     * ends at 0.
     */
    private void addSummarySegment(ApmData data) {
        List<Segment> ntList = data.getSegmentsByType(ApmSegType.NT.getValue());
        if (ntList != null && ntList.size() != 0) {
            long minStartTime = System.currentTimeMillis();
            long maxEndTime = 0;
            for(Segment segment : ntList) {
                if (segment.getStartTime() < minStartTime) {
                    minStartTime = segment.getStartTime();
                }
                if (segment.getEndTime() > maxEndTime) {
                    maxEndTime = segment.getEndTime();
                }
            }

            Segment segment = new Segment();
            segment.setStartTime(minStartTime);
            segment.setEndTime(maxEndTime);
            segment.setSegType(ApmSegType.ST.getValue());

            segment.setSegId(generateSegId(System.currentTimeMillis()));

            data.getSegments().add(segment);
        }
    }

    /**
     * The TT segment comes from createApmData, so the list normally holds exactly that one
     * segment.
     */
    private void finishTotalTime(ApmData data) {
        List<Segment> ntList = data.getSegmentsByType(ApmSegType.TT.getValue());
        if (ntList != null && ntList.size() != 0) {
            ntList.get(0).setEndTime(System.currentTimeMillis());
        }
    }

    private void ensureApmData(int key, String pageUrl) {
        ApmData data = getApmData(key);
        if (data == null) {
            data = createApmData(key, pageUrl);
            dataMap.put(String.valueOf(key), data);
        }
    }

    private ApmData createApmData(int key, String pageUrl) {
        ApmData data = new ApmData();
        long time = System.currentTimeMillis();
        // The operation id is the key's hash joined to the creation time by a dash.
        data.setOptId(key+ "-" + time);
        data.setUserId(ApmConfig.getUserId());

        data.setFrameType(1);
        data.setAppType(ApmConfig.getAppType());
        data.setPageUrl(pageUrl);
        data.setPerformanceType("aff_apm_0");

        // The TT segment opens at the same instant used for the operation id.
        List<Segment> list = new ArrayList<>();
        Segment segment = new Segment();
        segment.setSegId(generateSegId(time));
        segment.setSegType(ApmSegType.TT.getValue());
        segment.setStartTime(time);
        list.add(segment);
        data.setSegments(list);
        return data;
    }

    /**
     * A random integer from 0 to 9999999, a dash, then the given time.
     */
    private String generateSegId(long time) {
        return ((int) (Math.random() * 10000000)) + "-" + time;
    }

    private ApmData getApmData(int key) {
        return dataMap.get(String.valueOf(key));
    }

    private ApmData removeApmData(int key) {
        return dataMap.remove(String.valueOf(key));
    }

    /**
     * Log output requires ApmDebug.debug to be set to true, since a null value counts as off. The
     * JSON is passed to track even when toJsonObject returned null.
     */
    private void report(ApmData data) {
        JSONObject json = data.toJsonObject();
        if (Boolean.TRUE.equals(ApmDebug.debug)) {
            Log.d("APMSDK", new Gson().toJson(json));
        }
        SensorsDataAPI.sharedInstance().track("Performance", json);
    }
}
