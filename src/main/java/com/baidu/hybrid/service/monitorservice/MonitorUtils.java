/*
 * Native-side helpers that stamp the current time and pass flow-scene marks into
 * APMMonitorService's native entry points. Later H5 end logs are paired with those marks.
 */
package com.baidu.hybrid.service.monitorservice;

import com.baidu.hybrid.service.monitorservice.model.APMLogModel;
import com.baidu.hybrid.service.monitorservice.model.SegType;

public class MonitorUtils {

    /**
     * Match the private start and end values that APMMonitorService compares against; changing
     * either breaks the pairing.
     */
    public static Integer SEGMENT_TIME_TYPE_START = 0;
    public static Integer SEGMENT_TIME_TYPE_END = 1;

    /**
     * Records a frame start for this webView, which the next H5 FT end log for that webView uses.
     */
    public static void logAPMFrameTimeStart(Integer webView) {
        APMMonitorService.getInstance().logNative(webView, System.currentTimeMillis());
    }

    public static void logAPMTotalPerceptionTimeStart(Integer activityHashCode, String compPage) {
        // -1 marks the webView as unknown, so the page info gets no webView hash here.
        logAPMTotalPerceptionTimeStart(activityHashCode, -1, compPage);
    }

    public static void logAPMTotalPerceptionTimeStart(Integer activityHashCode, Integer webView, String compPage) {
        APMLogModel log = new APMLogModel();
        log.setPerformanceType(APMMonitorService.PERFORMANCE_TYPE_FLOW);
        log.setCompPage(compPage);

        APMLogModel.Segment segment = new APMLogModel.Segment();
        segment.setTimeType(SEGMENT_TIME_TYPE_START);
        segment.setSegType(SegType.TT.getValue());
        segment.setStartTime(System.currentTimeMillis());
        log.setSegment(segment);
        APMMonitorService.getInstance().logNative(activityHashCode, webView, log);
    }

    /**
     * Also passes -1; the webView is only linked later, when logAPMPageContainerInitEnd runs for
     * the same activity and compPage.
     */
    public static void logAPMPageContainerInitStart(Integer activityHashCode, String compPage) {
        APMLogModel log = new APMLogModel();
        log.setPerformanceType(APMMonitorService.PERFORMANCE_TYPE_FLOW);
        log.setCompPage(compPage);

        APMLogModel.Segment segment = new APMLogModel.Segment();
        segment.setTimeType(SEGMENT_TIME_TYPE_START);
        segment.setSegType(SegType.WT.getValue());
        segment.setStartTime(System.currentTimeMillis());
        log.setSegment(segment);
        APMMonitorService.getInstance().logNative(activityHashCode, -1, log);
    }

    /**
     * This end mark supplies the webView. After it, logH5 and convertContainerTime can match the
     * page to H5 logs from that webView.
     */
    public static void logAPMPageContainerInitEnd(Integer activityHashCode, Integer webView, String compPage) {
        APMLogModel log = new APMLogModel();
        log.setPerformanceType(APMMonitorService.PERFORMANCE_TYPE_FLOW);
        log.setCompPage(compPage);

        APMLogModel.Segment segment = new APMLogModel.Segment();
        segment.setTimeType(SEGMENT_TIME_TYPE_END);
        segment.setSegType(SegType.WT.getValue());
        segment.setEndTime(System.currentTimeMillis());
        log.setSegment(segment);
        APMMonitorService.getInstance().logNative(activityHashCode, webView, log);
    }
}
