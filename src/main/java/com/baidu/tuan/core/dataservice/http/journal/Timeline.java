/*
 * Declares setters for the timestamps at each phase of a request, and getters that turn pairs of
 * them into phase durations.
 */
package com.baidu.tuan.core.dataservice.http.journal;

public interface Timeline {

    long getBodyStart();
    long getBodyEnd();

    void setStartMillis(long val);
    void setDnsStart(long val);
    void setDnsEnd(long val);
    void setConnectStart(long val);
    void setConnectEnd(long val);
    void setSslStart(long val);
    void setSslEnd(long val);
    void setRequestStart(long val);
    void setRequestEnd(long val);
    void setResponseStart(long val);
    void setBodyStart(long val);
    void setBodyEnd(long val);
    void setEndMillis(long val);

    long getDnsDuration();
    long getConnectDuration();
    long getSslDuration();
    long getRequestDuration();
    /**
     * Measured from the value given to setStartMillis, not from the end of the request phase.
     */
    long getTimeToResponse();
    long getBodyDuration();

}
