/*
 * Sends analytics events through static TrackingApi calls. Most wrappers catch every Throwable, so
 * a failing tracking call does not reach the caller; trackDuration and the three-argument track do
 * not. recordTimestamp keeps separate start and end timestamps for two fixed page ids in static
 * fields shared with resetTimers. Status 0 stores a start, 1 stores an end, and once both are
 * non-zero the gap is reported. Call resetTimers before each measurement so earlier stamps do not
 * leak into it.
 */
package com.baidu.newbridge.tracking.businessapitrack;

import android.content.Context;

import com.baidu.newbridge.tracking.TrackingApi;

import java.util.HashMap;
import java.util.Map;

public class TrackUtil {

    /**
     * Zero means not recorded; these two serve only the leads-pool page id in recordTimestamp.
     */
    private static long leadsStartTime;
    private static long leadsEndTime;
    private static long custStartTime;
    private static long custEndTime;

    /**
     * 记录一次事件
     */
    public static void trackEvent(String pageId, String event) {
        try {
            TrackingApi.logEvent(pageId, event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Same as {@link #trackEvent(String, String)}. */
    public static void track(String pageId, String event) {
        trackEvent(pageId, event);
    }

    /** An event with a value; same as {@link #trackDuration(String, String, String)}. */
    public static void track(String pageId, String event, String value) {
        trackDuration(pageId, event, value);
    }

    /**
     * @param pageId 页面id
     * @param event  事件id
     * @param value  时长（毫秒数）
     */
    public static void trackDuration(String pageId, String event, String value) {
        // Calls TrackingApi without a try block, so its exceptions reach the caller, including
        // callers of track(pageId, event, value).
        TrackingApi.trackAction(pageId, event, value);
    }

    /**
     * 自定义track
     *
     * @param pageId  页面标识
     * @param event   事件标识
     * @param value   数值
     * @param modelId 自定义模块标识
     * @param context 上下文
     */
    public static void trackWithContext(Context context, String pageId, String modelId, String event, String value) {
        try {
            // The argument between modelId/event and value is passed as null.
            TrackingApi.sendTrackEvent(context, pageId, modelId, event, null, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 支持多个参数传入
     */
    public static void trackEventWithParams(String pageId, String event, Map<Object, Object> value) {
        try {
            TrackingApi.reportEvent(pageId, event, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroing marks every stamp as unset; otherwise a stamp left from an earlier pass makes the
     * next single stamp report at once, e.g. a new start after an old end gives a negative gap
     * sent as 0.
     */
    public static void resetTimers() {
        //重置时间戳
        leadsStartTime = 0;
        leadsEndTime = 0;
        custStartTime = 0;
        custEndTime = 0;
    }

    /**
     * A null pageId makes the String switch throw NullPointerException. Unknown ids are ignored,
     * and a status other than 0 or 1 stores nothing but can still report.
     */
    public static void recordTimestamp(String pageId, int status) {
        //记录时间戳，根据pageId 使用不同的变量
        switch (pageId) {
            case "npjs_custom_2_4_leadsPoolList":
                if (status == 0)
                    leadsStartTime = System.currentTimeMillis();
                else
                if (status == 1)
                    leadsEndTime = System.currentTimeMillis();
                // Reports on every call once both stamps are set, not only on the end stamp: start
                // 1000 and end 1450 send 450, and a gap of zero or less is sent as 0.
                if (leadsEndTime != 0 && leadsStartTime != 0) {
                    long timeCost = leadsEndTime - leadsStartTime;
                    try {
                        TrackingApi.trackAction(pageId, "affh5performance", timeCost > 0 ? String.valueOf(timeCost) : "0");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "npjs_custom_2_3_custList":
                if (status == 0)
                    custStartTime = System.currentTimeMillis();
                else
                if (status == 1)
                    custEndTime = System.currentTimeMillis();
                // This page id sends the same gap in a map under duration, with event
                // dataDuration, through reportEvent instead of trackAction.
                if (custEndTime != 0 && custStartTime != 0) {
                    try {
                        Map<Object, Object> paramsMap = new HashMap<>();
                        long timeCost = custEndTime - custStartTime;
                        paramsMap.put("duration", timeCost > 0 ? String.valueOf(timeCost) : "0");
                        TrackingApi.reportEvent(pageId, "dataDuration", paramsMap);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
