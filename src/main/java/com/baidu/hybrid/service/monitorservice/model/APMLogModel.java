/*
 * Mutable bean for one APM log entry. The top level carries the kind of measure, the component's
 * name and version, the page URL and page, and the operation id and type. The nested Segment
 * carries the timing. Fields stay null or 0 until they are set, and nothing here checks that a log
 * is complete.
 */
package com.baidu.hybrid.service.monitorservice.model;

import org.json.JSONObject;

/**
 * One APM log of a component page: what kind of measure it is (flow or click), the component and
 * page it belongs to, the operation, and the timed segment.
 */
public class APMLogModel {
    /**
     * The kind of measure, flow or click, kept as a string.
     */
    private String performanceType;
    private int frameType;
    private String compName;
    private String compVersion;
    private String pageUrl;
    private String compPage;
    /**
     * Id and type of the operation this log belongs to.
     */
    private String optId;
    private int optType;
    /**
     * Null until setSegment is called; a log without it has no timing.
     */
    private Segment segment;

    public String getPerformanceType() {
        return performanceType;
    }

    public void setPerformanceType(String performanceType) {
        this.performanceType = performanceType;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCompVersion() {
        return compVersion;
    }

    public void setCompVersion(String compVersion) {
        this.compVersion = compVersion;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getCompPage() {
        return compPage;
    }

    public void setCompPage(String compPage) {
        this.compPage = compPage;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * A timed segment: a start log (timeType 0) or an end log (timeType 1) of the segment segId,
     * of type segType (e.g. "wt", "tt", "ft"), with the page's tags.
     */
    public static class Segment {
        /**
         * The start log and the end log of one segment share this id, which is how the two are
         * paired.
         */
        private String segId;
        private String segType;
        private int timeType;
        private long startTime;
        private long endTime;
        /**
         * The page's tags, kept as the JSON object given.
         */
        private JSONObject tags;

        public String getSegId() {
            return segId;
        }

        public void setSegId(String segId) {
            this.segId = segId;
        }

        public String getSegType() {
            return segType;
        }

        public void setSegType(String segType) {
            this.segType = segType;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public JSONObject getTags() {
            return tags;
        }

        /**
         * Only the reference is stored, so later changes the caller makes to the object show up in
         * this log.
         */
        public void setTags(JSONObject tags) {
            this.tags = tags;
        }
    }
}
