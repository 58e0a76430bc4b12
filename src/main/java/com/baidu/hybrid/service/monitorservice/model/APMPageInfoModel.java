/*
 * Serializable holder for one page's monitoring state: the hash codes of a host Activity and a
 * WebView, an optId string, three long timestamps and two report flags. Every member is a plain
 * getter or setter with no validation. The Integer fields and the String start as null until set,
 * while the longs start at 0 and the booleans at false.
 */
package com.baidu.hybrid.service.monitorservice.model;

import java.io.Serializable;

public class APMPageInfoModel implements Serializable {

    private Integer activityHashCode;  // 宿主Activity的HashCode
    private Integer webViewHashCode;   // BaseWebView的HashCode
    private String initOptId;//端智能的optId
    /**
     * Like the other two timestamps, this is only stored here; no ordering between the start and
     * end values is enforced.
     */
    private long pageInitStartTime;
    private long pageInitEndTime;
    private long pagePerceptionStartTime;
    /**
     * Both report flags stay false until a setter turns them on.
     */
    private boolean reportPageInitTime;
    private boolean reportPagePerceptionTime;

    public Integer getActivityHashCode() {
        return activityHashCode;
    }

    public void setActivityHashCode(Integer activityHashCode) {
        this.activityHashCode = activityHashCode;
    }

    public Integer getWebViewHashCode() {
        return webViewHashCode;
    }

    public void setWebViewHashCode(Integer webViewHashCode) {
        this.webViewHashCode = webViewHashCode;
    }

    public String getInitOptId() {
        return initOptId;
    }

    public void setInitOptId(String initOptId) {
        this.initOptId = initOptId;
    }

    public long getPageInitStartTime() {
        return pageInitStartTime;
    }

    public void setPageInitStartTime(long pageInitStartTime) {
        this.pageInitStartTime = pageInitStartTime;
    }

    public long getPageInitEndTime() {
        return pageInitEndTime;
    }

    public void setPageInitEndTime(long pageInitEndTime) {
        this.pageInitEndTime = pageInitEndTime;
    }

    public long getPagePerceptionStartTime() {
        return pagePerceptionStartTime;
    }

    public void setPagePerceptionStartTime(long pagePerceptionStartTime) {
        this.pagePerceptionStartTime = pagePerceptionStartTime;
    }

    public boolean isReportPageInitTime() {
        return reportPageInitTime;
    }

    public void setReportPageInitTime(boolean reportPageInitTime) {
        this.reportPageInitTime = reportPageInitTime;
    }

    public boolean isReportPagePerceptionTime() {
        return reportPagePerceptionTime;
    }

    public void setReportPagePerceptionTime(boolean reportPagePerceptionTime) {
        this.reportPagePerceptionTime = reportPagePerceptionTime;
    }
}
