/*
 * Per-call options read by the request handlers: cancelling the earlier request on the same path,
 * toast behaviour, priority, mock routing and an APM tag.
 */
package com.baidu.newbridge.net.request;

import com.android.volley.Request;

public class RequestConfig {
    private Request.Priority priority;
    private boolean mock;
    /**
     * When this is false, buildRequest calls executeRequest on the request. AppRequest's shorter
     * overloads set it to true.
     */
    private boolean showToast;
    private boolean cancelPrevious;
    /**
     * A non-null tag makes execute start APM tracking of the request under this tag.
     */
    private Object tag;

    public Request.Priority getPriority() {
        return priority;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    public boolean isMock() {
        return mock;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isCancelPrevious() {
        return cancelPrevious;
    }

    public void setCancelPrevious(boolean cancelPrevious) {
        this.cancelPrevious = cancelPrevious;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
