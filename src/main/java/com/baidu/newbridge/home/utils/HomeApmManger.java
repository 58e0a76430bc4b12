/*
 * Measures named loading phases and reports them once every phase that was started has finished.
 * startTiming stamps a start time for a key and marks it pending. finishTiming stamps the end
 * time, clears the pending mark and tries to report. The report runs only when no key is pending
 * and onFail has not been called. It sends one tracking event per key and one event for the whole
 * span.
 */
package com.baidu.newbridge.home.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.newbridge.home.model.ApmData;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApmManger {

    /**
     * Keys that were started and not yet finished. Each key appears here at most once.
     */
    private List<String> pendingKeys = new ArrayList<>();

    /**
     * Once set, nothing here clears it, so no report is sent after a failure.
     */
    private boolean isFail;

    private Map<String, ApmData> dataMap = new HashMap<>();

    public void startTiming(String key) {

        if (pendingKeys.contains(key)) { //防止二次startTiming
            return;
        }
        // A key that already finished can be started again; its entry in dataMap is then replaced
        // with a new start time.
        pendingKeys.add(key);

        ApmData data = new ApmData();
        data.setStartTime(System.currentTimeMillis());
        dataMap.put(key, data);
    }

    public void finishTiming(Context context, String key) {
        // remove returns false for a key that was never started, was already finished, or was
        // dropped by onFail, so those calls do nothing.
        if (pendingKeys.remove(key)) {
            ApmData data = dataMap.get(key);
            if (data != null) {
                data.setEndTime(System.currentTimeMillis());
            }
            report(context);
        }
    }

    public void onFail() {
        try {
            isFail = true;
            pendingKeys.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * p is an absolute timestamp; the report subtracts the key's start time from it. The call is
     * ignored for keys that were never started.
     */
    public void recordFirstTime(String key, long p) {
        ApmData data = dataMap.get(key);
        if (data != null) {
            data.setFirstTime(p);
        }
    }

    private void report(Context context) {
        if (ListUtil.isEmpty(pendingKeys) && !isFail) {
            long minTime = System.currentTimeMillis();
            long maxTime = 0;
            for (Map.Entry<String, ApmData> entry : dataMap.entrySet()) {
                ApmData data = entry.getValue();
                if (data.getStartTime() < minTime) {
                    minTime = data.getStartTime();
                }
                if (data.getEndTime() > maxTime) {
                    maxTime = data.getEndTime();
                }
                Map<Object, Object> params = new HashMap<>();
                if (data.getFirstTime() != 0) {
                    params.put("sTime", String.valueOf(data.getFirstTime() - data.getStartTime()));
                }
                params.put("eTime", String.valueOf(data.getEndTime() - data.getStartTime()));
                TrackUtil.trackEventWithParams("app_100500", entry.getKey(), params);
            }

            // Example: A runs 100–300 and B runs 150–500, so the per-key eTime values are 200 and
            // 350, and the total is 500 − 100 = 400.
            long topTime = maxTime - minTime;
            TrackUtil.trackWithContext(context, "app_100500", "homeInitTime", "NATIVE", String.valueOf(topTime));
            Log.d("--aifanfannet---time=", String.valueOf(topTime));
        }
    }

}
