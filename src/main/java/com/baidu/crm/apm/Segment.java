/*
 * Holds one timed span of a page record: an id, a type string, start and end times from
 * System.currentTimeMillis, and optional string tags. Gson writes the fields under the short
 * annotated keys.
 */
package com.baidu.crm.apm;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Segment {
    @SerializedName("sid")
    private String segId;
    @SerializedName("styp")
    private String segType;
    @SerializedName("st")
    private long startTime;
    /**
     * Stays 0 until a caller sets it, as with a request that never finished; the summary's maximum
     * treats such a 0 as no end.
     */
    @SerializedName("et")
    private long endTime;
    /**
     * Only network segments get tags, holding the request URL under "url".
     */
    @SerializedName("tags")
    private Map<String, String> tags;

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

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }
}
