/*
 * Measures the time between trackStart and trackEnd on one instance. When that time is positive
 * and the listener maps pageId to a non-empty string, it is sent through TrackUtil.trackDuration
 * as affandroidload. The value -1 marks an unset timestamp, so trackEnd without an earlier
 * trackStart sends nothing.
 */
package com.baidu.newbridge.tracking.communicationtrackutils;

import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;

public class CommunicationTrackUtils {
    private Integer pageId;
    private long startTime = -1, endTime = -1;
    private TimeConsumingListener listener;


    public CommunicationTrackUtils(TimeConsumingListener listener, Integer pageId) {
        this.listener = listener;
        this.pageId = pageId;
    }

    public void trackStart() {
        //时间戳清零
        if (listener != null)
            Log.d("event-com","track-start - "+listener.getPageId(pageId));
        startTime = System.currentTimeMillis();
        // Clearing the end lets a repeated trackStart restart the measurement.
        endTime = -1;
    }

    public void trackEnd() {
        //记录时间戳
        if (listener != null)
            Log.d("event-com","track-end - "+listener.getPageId(pageId));
        endTime = System.currentTimeMillis();
        Log.d("event-com","consuming - "+(endTime-startTime));
        reportConsuming();
        // Resetting after the report means a second trackEnd without a new trackStart sends
        // nothing.
        resetTimes();
    }

    private void reportConsuming() {
        if (startTime == -1 || endTime == -1) {
            return;
        }
        long time = endTime - startTime;
        // A zero gap, e.g. start and end in the same millisecond, is not sent.
        if (time > 0)
            if (listener != null && !TextUtils.isEmpty(listener.getPageId(pageId))) {
                Log.d("event-com","track - "+listener.getPageId(pageId));
                Log.d("event-com","consuming 上传  - "+time);
                TrackUtil.trackDuration(listener.getPageId(pageId), "affandroidload", String.valueOf(time));

            }
    }

    private void resetTimes() {
        startTime = -1;
        endTime = -1;
    }
}
