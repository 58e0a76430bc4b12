/*
 * Records the timestamps of one request's phases and derives each phase length by subtracting its
 * start from its end. Nothing checks order or units, so a duration is only as sound as the values
 * callers set. The extra public getters expose raw timestamps beyond what the interface offers.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Timeline;

public class TimelineImpl implements Timeline {

    /**
     * Every timestamp starts at a different negative value, so an untouched pair never subtracts
     * to zero: with neither DNS time set, getDnsDuration gives -3 - (-2) = -1.
     */
    private long startMillis = -1L;
    private long dnsStart = -2L;
    private long dnsEnd = -3L;
    private long connectStart = -4L;
    private long connectEnd = -5L;
    private long sslStart = -6L;
    private long sslEnd = -7L;
    private long requestStart = -8L;
    private long requestEnd = -9L;
    private long responseStart = -10L;
    private long bodyStart = -11L;
    private long bodyEnd = -12L;
    private long endMillis = -13L;

    public long getStartMillis() {
        return startMillis;
    }

    public long getDnsStart() {
        return dnsStart;
    }

    public long getDnsEnd() {
        return dnsEnd;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getSslStart() {
        return sslStart;
    }

    public long getSslEnd() {
        return sslEnd;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getRequestEnd() {
        return requestEnd;
    }

    public long getResponseStart() {
        return responseStart;
    }

    @Override public long getBodyStart() {
        return bodyStart;
    }

    @Override public long getBodyEnd() {
        return bodyEnd;
    }

    @Override public void setStartMillis(long val) {
        startMillis = val;
    }

    @Override public void setDnsStart(long val) {
        dnsStart = val;
    }

    @Override public void setDnsEnd(long val) {
        dnsEnd = val;
    }

    @Override public void setConnectStart(long val) {
        connectStart = val;
    }

    @Override public void setConnectEnd(long val) {
        connectEnd = val;
    }

    @Override public void setSslStart(long val) {
        sslStart = val;
    }

    @Override public void setSslEnd(long val) {
        sslEnd = val;
    }

    @Override public void setRequestStart(long val) {
        requestStart = val;
    }

    @Override public void setRequestEnd(long val) {
        requestEnd = val;
    }

    @Override public void setResponseStart(long val) {
        responseStart = val;
    }

    @Override public void setBodyStart(long val) {
        bodyStart = val;
    }

    @Override public void setBodyEnd(long val) {
        bodyEnd = val;
    }

    @Override public void setEndMillis(long val) {
        endMillis = val;
    }

    /**
     * With dnsStart 100 and dnsEnd 160 the result is 60. If only dnsStart is set, to 1000, the
     * default end gives -3 - 1000 = -1003.
     */
    @Override public long getDnsDuration() {
        return getDnsEnd() - getDnsStart();
    }

    @Override public long getConnectDuration() {
        return getConnectEnd() - getConnectStart();
    }

    @Override public long getSslDuration() {
        return getSslEnd() - getSslStart();
    }

    @Override public long getRequestDuration() {
        return getRequestEnd() - getRequestStart();
    }

    /**
     * Unlike the other durations, this one is measured from startMillis, so with startMillis 1000
     * and responseStart 1250 it returns 250.
     */
    @Override public long getTimeToResponse() {
        return getResponseStart() - getStartMillis();
    }

    /**
     * The defaults are -11 and -12, so an unset body gives -1.
     */
    @Override public long getBodyDuration() {
        return getBodyEnd() - getBodyStart();
    }
}
