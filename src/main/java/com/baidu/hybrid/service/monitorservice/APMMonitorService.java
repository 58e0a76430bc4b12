/*
 * Turns performance timing marks from H5 pages (logH5) and native hooks (logNative) into finished
 * segments, and sends each one as a "Performance" event through the Sensors Data SDK. Static maps
 * hold the pending state: start logs per webView hash, page info per activity hash and component
 * page, and frame start times per webView. Native marks must arrive before the H5 end log that
 * completes them. Container init start and end and perception start fill the page info, and the
 * two-argument logNative records frame starts. An H5 end log then reports its own segment and,
 * through convertContainerTime, the cached container init time. onPageFinish drops an activity's
 * page info and the start logs of its webViews.
 */
package com.baidu.hybrid.service.monitorservice;

import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.service.monitorservice.model.APMLogModel;
import com.baidu.hybrid.service.monitorservice.model.APMPageInfoModel;
import com.baidu.hybrid.service.monitorservice.model.APMRateMap;
import com.baidu.hybrid.service.monitorservice.model.SegType;
import com.baidu.commonkit.util.MathUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All caches are static fields, so they are shared across the process rather than held by the
 * instance that getInstance returns.
 */
public class APMMonitorService extends MonitorService {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static APMMonitorService instance;

    // The value of timeType
    private static final int TIME_TYPE_START = 0;
    /**
     * Compared with a segment's timeType; MonitorUtils passes the same 0 and 1 when it builds
     * native logs.
     */
    private static final int TIME_TYPE_END = 1;

    // Prefix of the segId of the container init segment
    private static final String WT_PREFIX = "wtSegId";

    // The value of performanceType
    public static final String PERFORMANCE_TYPE_FLOW = "aff_apm_0";
    /**
     * Flow logs are paired from start and end marks before they are reported; click logs are
     * reported with their segment as given.
     */
    public static final String PERFORMANCE_TYPE_CLICK = "aff_apm_1";

    // HashMap<segId, APMLogModel> per webView, store the start logs of APM, a segment need start and end
    private static volatile Map<Integer, HashMap<String, APMLogModel>> sTempLogMap = new HashMap<Integer, HashMap<String, APMLogModel>>();

    // HashMap<compPage, APMPageInfoModel>
    private static volatile Map<Integer, HashMap<String, APMPageInfoModel>> sTempActivityMap = new HashMap<Integer, HashMap<String, APMPageInfoModel>>();

    // the start time of frame
    private static volatile Map<Integer, Long> sTempFrameStartMap = new HashMap<Integer, Long>();

    // export percent, only for release
    private static volatile APMRateMap sTempActivityRateMap = new APMRateMap();

    // The name of event of apm log
    private static final String EVENT_NAME = "Performance";

    private APMMonitorService() {

    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static APMMonitorService getInstance() {
        if (instance == null) {
            instance = new APMMonitorService();
        }
        return instance;
    }

    /**
     * Handles the APM logs reported from H5.
     *
     * @param webView  that was used to distinguish different webViews
     * @param logModel the model of apm log
     */
    public void logH5(Integer webView, APMLogModel logModel) {
        // While the Sensors SDK is disabled, nothing is cached or reported. logModel and its
        // performance type must be non-null, because equals is called on them.
        if (HybridAPI.isEnableSensorSDK()) {
            // A flow log with no segment matches neither branch and is dropped.
            if (logModel.getPerformanceType().equals(PERFORMANCE_TYPE_FLOW)
                    && logModel.getSegment() != null) {
                // Scenario 1: flow scene
                if (logModel.getSegment().getTimeType() == TIME_TYPE_START) {
                    // time of start
                    if (sTempLogMap != null) {
                        // Start logs are kept per webView and keyed by segId, so a second start
                        // with the same segId replaces the first.
                        HashMap<String, APMLogModel> logModelMap = sTempLogMap.get(webView);
                        if (logModelMap == null) {
                            logModelMap = new HashMap<String, APMLogModel>();
                        }
                        // The outer check guarantees a segment, so the key here is always the
                        // segId.
                        logModelMap.put(logModel.getSegment() == null ? "" : logModel.getSegment().getSegId(), logModel);
                        // The put is needed so that a map created just above gets stored.
                        sTempLogMap.put(webView, logModelMap);
                    }
                } else if (logModel.getSegment().getTimeType() == TIME_TYPE_END) {
                    // time of end
                    if (logModel.getSegment().getSegType().equals(SegType.TT.getValue())) {
                        // TT of flow scene, need to match the cached page info
                        if (sTempActivityMap != null) {
                            // A TT end log searches every activity's pages for one with this
                            // compPage whose recorded webView equals this webView. If nothing
                            // matches, the log is dropped.
                            for (HashMap<String, APMPageInfoModel> infoModelMap : sTempActivityMap.values()) {
                                if (infoModelMap.containsKey(logModel.getCompPage())) {
                                    APMPageInfoModel pageInfoModel = infoModelMap.get(logModel.getCompPage());
                                    if (pageInfoModel.getWebViewHashCode() != null
                                            && pageInfoModel.getWebViewHashCode().equals(webView)) {
                                        APMLogModel.Segment segment = new APMLogModel.Segment();
                                        segment.setSegId(logModel.getSegment().getSegId());
                                        segment.setSegType(SegType.TT.getValue());
                                        // The start time comes from the native perception start.
                                        // For example, a start of 1000 and an end of 1450 are
                                        // reported as st 1000, et 1450. With no recorded start
                                        // (0), st and et are both 1450, so the duration is zero.
                                        segment.setStartTime(pageInfoModel.getPagePerceptionStartTime() == 0 ? logModel.getSegment().getEndTime() : pageInfoModel.getPagePerceptionStartTime());
                                        segment.setEndTime(logModel.getSegment().getEndTime());
                                        segment.setTags(logModel.getSegment().getTags());
                                        if (satisfySampleRate(webView)) {
                                            SensorsDataAPI.sharedInstance().track(EVENT_NAME, convertParams(logModel, segment));
                                        }

                                        // The page is marked as reported even when sampling
                                        // skipped the event, so its perception time is handled
                                        // only once.
                                        pageInfoModel.setReportPagePerceptionTime(true);

                                        // remove log if all value is true, the standard for removing the activity from sTempActivityMap
                                        if (pageInfoModel.isReportPageInitTime() && pageInfoModel.isReportPagePerceptionTime()) {
                                            sTempActivityMap.get(pageInfoModel.getActivityHashCode()).remove(logModel.getCompPage());
                                        }
                                        if (sTempActivityMap.get(pageInfoModel.getActivityHashCode()).size() == 0) {
                                            sTempActivityMap.remove(pageInfoModel.getActivityHashCode());
                                        }
                                        // The method must return right after these removals. The
                                        // loop iterates sTempActivityMap's values, and moving to
                                        // the next element after changing the map would throw
                                        // ConcurrentModificationException.
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (logModel.getSegment().getSegType().equals(SegType.FT.getValue())) {
                        // FT of flow scene, need to match temp frame start time
                        if (sTempFrameStartMap != null && sTempFrameStartMap.get(webView) != null) {
                            // FT needs a frame start recorded earlier by logNative(webView, time);
                            // without one, the end log is ignored.
                            APMLogModel.Segment segment = new APMLogModel.Segment();
                            segment.setSegId(logModel.getSegment().getSegId());
                            segment.setStartTime(sTempFrameStartMap.get(webView));
                            segment.setEndTime(logModel.getSegment().getEndTime());
                            segment.setSegType(logModel.getSegment().getSegType());
                            segment.setTags(logModel.getSegment().getTags());
                            if (satisfySampleRate(webView)) {
                                SensorsDataAPI.sharedInstance().track(EVENT_NAME, convertParams(logModel, segment));
                            }
                            // The frame start is used once; a later FT for the same webView needs
                            // a new frame start.
                            sTempFrameStartMap.remove(webView);
                            convertContainerTime(webView, logModel);
                        }
                    } else {
                        // other segment types, need to match the cached start log
                        if (sTempLogMap != null && sTempLogMap.containsKey(webView)) {
                            HashMap<String, APMLogModel> logModelMap = sTempLogMap.get(webView);
                            if (logModelMap != null && logModelMap.containsKey(logModel.getSegment().getSegId())
                                    && logModelMap.get(logModel.getSegment().getSegId()).getSegment().getTimeType() == TIME_TYPE_START) {
                                APMLogModel startModel = logModelMap.get(logModel.getSegment().getSegId());
                                APMLogModel.Segment segment = new APMLogModel.Segment();
                                segment.setSegId(startModel.getSegment().getSegId());
                                // Start time, type and tags come from the start log, and only the
                                // end time comes from this log. For example, start sid "a" at 200
                                // and end sid "a" at 350 report st 200, et 350 with the start
                                // log's styp.
                                segment.setStartTime(startModel.getSegment().getStartTime());
                                segment.setEndTime(logModel.getSegment().getEndTime());
                                segment.setSegType(startModel.getSegment().getSegType());
                                segment.setTags(startModel.getSegment().getTags());
                                if (satisfySampleRate(webView)) {
                                    SensorsDataAPI.sharedInstance().track(EVENT_NAME, convertParams(logModel, segment));
                                }
                                // The container init time is reported here as well, once per page,
                                // because convertContainerTime skips pages already marked.
                                convertContainerTime(webView, logModel);
                                // The start log is removed after use, so a repeated end with the
                                // same segId finds nothing and is ignored.
                                logModelMap.remove(logModel.getSegment().getSegId());
                            }
                        }
                    }
                }
            } else if (logModel.getPerformanceType().equals(PERFORMANCE_TYPE_CLICK)) {
                // Scenario 2: click scene
                try {
                    // A click log with no segment makes convertParams throw a
                    // NullPointerException; this catch absorbs it.
                    if (satisfySampleRate(webView)) {
                        SensorsDataAPI.sharedInstance().track(EVENT_NAME, convertParams(logModel, logModel.getSegment()));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Caches the page container and perception timings reported from native.
     *
     * @param activityHashCode activity that was used to distinguish different activities
     * @param webViewHashCode  webView that was used to distinguish different webViews, -1 if unknown
     * @param logModel         the model of apm log
     */
    public void logNative(Integer activityHashCode, Integer webViewHashCode, APMLogModel logModel) {
        // Only flow logs that carry a segment are cached; click logs from native are ignored.
        if (HybridAPI.isEnableSensorSDK() && logModel.getPerformanceType().equals(PERFORMANCE_TYPE_FLOW)
                && logModel.getSegment() != null) {
            // flow scene
            if (sTempActivityMap == null) {
                // The map is recreated if it has become null, so the branches below can rely on
                // it.
                sTempActivityMap = new HashMap<Integer, HashMap<String, APMPageInfoModel>>();
            }
            if (logModel.getSegment().getTimeType() == TIME_TYPE_START) {
                if (sTempActivityMap != null) {
                    APMPageInfoModel pageInfoModel = new APMPageInfoModel();
                    pageInfoModel.setActivityHashCode(activityHashCode);
                    // -1 means the webView is unknown, so the webView hash stays unset until the
                    // container init end supplies it. Unboxing makes a null webViewHashCode throw
                    // here.
                    if (webViewHashCode != -1) {
                        pageInfoModel.setWebViewHashCode(webViewHashCode);
                    }
                    // WT starts fill the init start time and TT starts fill the perception start
                    // time. Other segment types only register the page.
                    if (logModel.getSegment().getSegType().equals(SegType.WT.getValue())) {
                        pageInfoModel.setPageInitStartTime(logModel.getSegment().getStartTime());
                    } else if (logModel.getSegment().getSegType().equals(SegType.TT.getValue())) {
                        pageInfoModel.setPagePerceptionStartTime(logModel.getSegment().getStartTime());
                    }

                    if (sTempActivityMap.get(activityHashCode) == null) {
                        HashMap<String, APMPageInfoModel> infoModelMap = new HashMap<String, APMPageInfoModel>();
                        infoModelMap.put(logModel.getCompPage(), pageInfoModel);
                        sTempActivityMap.put(activityHashCode, infoModelMap);
                    } else {
                        // For a page that already exists, the new model is discarded and only the
                        // matching start time is written into the cached one. This merges WT and
                        // TT starts for one page into a single record.
                        if (!sTempActivityMap.get(activityHashCode).containsKey(logModel.getCompPage())) {
                            sTempActivityMap.get(activityHashCode).put(logModel.getCompPage(), pageInfoModel);
                        } else {
                            if (logModel.getSegment().getSegType().equals(SegType.WT.getValue())) {
                                sTempActivityMap.get(activityHashCode).get(logModel.getCompPage()).setPageInitStartTime(logModel.getSegment().getStartTime());
                            } else if (logModel.getSegment().getSegType().equals(SegType.TT.getValue())) {
                                sTempActivityMap.get(activityHashCode).get(logModel.getCompPage()).setPagePerceptionStartTime(logModel.getSegment().getStartTime());
                            }
                        }
                    }

                }
            } else if (logModel.getSegment().getTimeType() == TIME_TYPE_END) {

                // assemble the model and cache it
                if (sTempActivityMap != null) {
                    // Unlike the start branch, this one sets the webView even when it is -1.
                    APMPageInfoModel pageInfoModel = new APMPageInfoModel();
                    pageInfoModel.setActivityHashCode(activityHashCode);
                    pageInfoModel.setWebViewHashCode(webViewHashCode);
                    pageInfoModel.setPageInitEndTime(logModel.getSegment().getEndTime());

                    if (sTempActivityMap.get(activityHashCode) == null) {
                        HashMap<String, APMPageInfoModel> infoModelMap = new HashMap<String, APMPageInfoModel>();
                        infoModelMap.put(logModel.getCompPage(), pageInfoModel);
                        sTempActivityMap.put(activityHashCode, infoModelMap);
                    } else {
                        if (!sTempActivityMap.get(activityHashCode).containsKey(logModel.getCompPage())) {
                            sTempActivityMap.get(activityHashCode).put(logModel.getCompPage(), pageInfoModel);
                        } else {
                            // Updating an existing entry links a page registered at init start
                            // (webView unknown) to its webView. logH5 and convertContainerTime
                            // need that link to find the page.
                            sTempActivityMap.get(activityHashCode).get(logModel.getCompPage()).setPageInitEndTime(logModel.getSegment().getEndTime());
                            sTempActivityMap.get(activityHashCode).get(logModel.getCompPage()).setWebViewHashCode(webViewHashCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the frame start time of a webView.
     *
     * @param webView        that was used to distinguish different webViews
     * @param frameStartTime the time of frame start
     */
    public void logNative(Integer webView, long frameStartTime) {
        if (HybridAPI.isEnableSensorSDK()) {
            if (sTempFrameStartMap == null) {
                sTempFrameStartMap = new HashMap<Integer, Long>();
            }
            // Only the latest frame start per webView is kept; the next FT end log for that
            // webView consumes it.
            sTempFrameStartMap.put(webView, frameStartTime);
        }
    }

    /**
     * check the sampling rate when the apm is used in the online env.
     *
     * @param webView to compare in the cache map
     * @return true, can export
     */
    private boolean satisfySampleRate(Integer webView) {
        // release environment
        if (DcpsEnv.getEnvType() == EnvType.ONLINE || DcpsEnv.getEnvType() == EnvType.ONLINE_NM) {
            // Sampling applies only in the two online environments with the switch on; everywhere
            // else every event passes.
            if (DcpsEnv.isApmSampleRateSwitch()) {
                if (!sTempActivityRateMap.containsKey(webView)) {
                    // The result is drawn once per webView and cached, so every segment of that
                    // webView is kept or skipped together. For example, with a rate of 30, a draw
                    // of 12 passes and a draw of 45 fails.
                    if (MathUtils.randomInt(0, 100) < DcpsEnv.getApmSampleRate()) {
                        sTempActivityRateMap.put(webView, true);
                        return true;
                    } else {
                        sTempActivityRateMap.put(webView, false);
                        return false;
                    }
                } else {
                    return sTempActivityRateMap.get(webView);
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Builds the event properties for one segment.
     *
     * @param logModel the model of apm log
     * @param segment  the segment to report
     * @return params
     */
    private JSONObject convertParams(APMLogModel logModel, APMLogModel.Segment segment) {
        // Builds flat event properties plus a "segs" array holding the one segment. A
        // JSONException is only printed, and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            //login id
            jsonObject.put("login_id", DcpsEnv.getLoginId());
            // optId
            jsonObject.put("oid", TextUtils.isEmpty(logModel.getOptId()) ? "" : logModel.getOptId());
            jsonObject.put("o", 1);
            // org.json's put with a null value removes the key, so fields the log leaves null are
            // left out of the event.
            jsonObject.put("ot", logModel.getOptType());
            jsonObject.put("frt", logModel.getFrameType());
            jsonObject.put("cpn", logModel.getCompName());
            jsonObject.put("cpv", logModel.getCompVersion());
            jsonObject.put("pu", logModel.getPageUrl());
            jsonObject.put("at", 0);
            jsonObject.put("$app_version", DcpsEnv.versionName());
            jsonObject.put("router", "APM");
            jsonObject.put("apmpt", logModel.getPerformanceType());
            // a single segment is reported per event
            JSONArray jsonArray = new JSONArray();
            JSONObject segObject = new JSONObject();
            segObject.put("sid", segment.getSegId());
            segObject.put("styp", segment.getSegType());
            segObject.put("st", segment.getStartTime());
            segObject.put("et", segment.getEndTime());
            if (segment.getTags() != null) {
                segObject.put("tags", segment.getTags());
            }
            // The segment is stored as its JSON string text, not as a nested object.
            jsonArray.put(segObject.toString());
            jsonObject.put("segs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reports the cached page container init time (WT) of the matching webView.
     *
     * @param webView  that was used to distinguish different webViews
     * @param logModel the model of apm log
     */
    private void convertContainerTime(Integer webView, APMLogModel logModel) {
        // Reports the container init (WT) segment of the page with this compPage whose webView
        // matches. Its start and end come from the times cached by logNative.
        if (sTempActivityMap != null) {
            for (HashMap<String, APMPageInfoModel> infoModelMap : sTempActivityMap.values()) {
                if (infoModelMap.containsKey(logModel.getCompPage())) {
                    APMPageInfoModel pageInfoModel = infoModelMap.get(logModel.getCompPage());
                    if (pageInfoModel.getWebViewHashCode() != null
                            && pageInfoModel.getWebViewHashCode().equals(webView)
                            && !pageInfoModel.isReportPageInitTime()) {
                        // The page keeps the optId used to build the WT segment id.
                        pageInfoModel.setInitOptId(logModel.getOptId());
                        APMLogModel.Segment segment = new APMLogModel.Segment();
                        // The id is the prefix followed by the optId; for example, optId "42"
                        // gives "wtSegId42".
                        segment.setSegId(WT_PREFIX + logModel.getOptId());
                        segment.setSegType(SegType.WT.getValue());
                        segment.setStartTime(pageInfoModel.getPageInitStartTime());
                        segment.setEndTime(pageInfoModel.getPageInitEndTime());
                        if (satisfySampleRate(webView)) {
                            SensorsDataAPI.sharedInstance().track(EVENT_NAME, convertParams(logModel, segment));
                        }

                        // The page is marked before cleanup, even when sampling skipped the event,
                        // so this segment is handled once per page.
                        pageInfoModel.setReportPageInitTime(true);

                        // remove log if all value is true, the standard for removing the activity from sTempActivityMap
                        // key is activityHash, value is map ( key is compPage, value is model)
                        if (pageInfoModel.isReportPageInitTime() && pageInfoModel.isReportPagePerceptionTime()) {
                            sTempActivityMap.get(pageInfoModel.getActivityHashCode()).remove(logModel.getCompPage());
                        }
                        if (sTempActivityMap.get(pageInfoModel.getActivityHashCode()).size() == 0) {
                            sTempActivityMap.remove(pageInfoModel.getActivityHashCode());
                        }
                        // The method returns at once because the removals above changed the map
                        // whose values the loop is iterating.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clears the cached data of the given activity and its webViews.
     *
     * @param activityHashCode Use activity to distinguish activities
     */
    public static void onPageFinish(Integer activityHashCode) {
        // Static, so pages can be cleared without the instance. It removes the activity's page
        // map, then the start logs of each webView those pages recorded. Frame start times and
        // sampling decisions are left as they are.
        if (sTempActivityMap != null && sTempActivityMap.containsKey(activityHashCode)) {
            Map<String, APMPageInfoModel> map = sTempActivityMap.remove(activityHashCode);
            if (map != null) {
                for (Map.Entry<String, APMPageInfoModel> entry : map.entrySet()) {
                    removeTempKey(entry.getValue().getWebViewHashCode());
                }
            }
        }
    }

    /**
     * Pages whose webView was never set have a null hash and are skipped.
     */
    private static void removeTempKey(Integer webViewHashCode) {
        if (webViewHashCode != null && sTempLogMap != null && sTempLogMap.containsKey(webViewHashCode)) {
            sTempLogMap.remove(webViewHashCode);
        }
    }
}
