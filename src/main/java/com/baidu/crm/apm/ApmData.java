/*
 * Models one page's performance record, which is serialized to JSON with Gson under the short keys
 * from the annotations. Segments are kept as objects for lookup and timing updates. When the
 * record is reported, each segment is turned into its own JSON string, and those strings are what
 * get serialized. Lookups return null, not an empty list, when the id or type is empty or there
 * are no segments.
 */
package com.baidu.crm.apm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApmData {
    @SerializedName("o")
    private int outputMode;
    @SerializedName("oid")
    private String optId;
    @SerializedName("u")
    private String userId;
    @SerializedName("frt")
    private int frameType;
    @SerializedName("at")
    private int appType;
    @SerializedName("pu")
    private String pageUrl;
    @SerializedName("apmpt")
    private String performanceType;
    /**
     * Transient, so Gson skips it; only segmentJsons carries the segments into the output.
     */
    private transient List<Segment> segments;
    @SerializedName("segs")
    private List<String> segmentJsons;
    @SerializedName("router")
    private String routerName;

    {
        // These two values are fixed for every record, since no setter changes them.
        outputMode = 1;
        routerName = "APM";
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPerformanceType(String performanceType) {
        this.performanceType = performanceType;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    /**
     * Linear scan that returns the first segment whose id equals segId, or null when none match.
     */
    public Segment getSegmentById(String segId) {
        if (TextUtils.isEmpty(segId)) {
            return null;
        }
        if (segments == null || segments.size() == 0) {
            return null;
        }
        for (Segment segment : segments) {
            if (segId.equals(segment.getSegId())) {
                return segment;
            }
        }
        return null;
    }

    /**
     * Returns null on an empty type or when there are no segments, but an empty list when segments
     * exist and none match; callers must check both cases.
     */
    public List<Segment> getSegmentsByType(String segType) {
        if (TextUtils.isEmpty(segType)) {
            return null;
        }
        if (segments == null || segments.size() == 0) {
            return null;
        }
        List<Segment> list = new ArrayList<>();
        for (Segment segment : segments) {
            if (segType.equals(segment.getSegType())) {
                list.add(segment);
            }
        }
        return list;
    }

    /**
     * Returns null if serialization throws.
     */
    public JSONObject toJsonObject() {
        try {
            Gson gson = new Gson();
            // The list is built only while it is still null, so a second call reuses the first
            // snapshot. A segment added after the first call would not appear in it.
            if (segmentJsons == null && segments != null && segments.size() != 0) {
                segmentJsons = new ArrayList<>();
                for (Segment segment : segments) {
                    segmentJsons.add(gson.toJson(segment));
                }
            }
            // Each segment ends up as a JSON string nested inside the "segs" array, not as a
            // nested object.
            return new JSONObject(gson.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
