/*
 * A plain mutable holder whose public fields are filled in as a request runs.
 */
package com.baidu.searchbox.http.statistics;

/**
 * What one request recorded about itself: when it ran, on which network and engine, for whom,
 * and how it failed.
 */
public class NetworkStatRecord {
    public long startTs;
    public long endTs;
    /**
     * -1 marks netType and netEngine as not yet known. The other numbers start at zero.
     */
    public int netType = -1;
    public String netInfo;
    public int netEngine = -1;
    public int from;
    public int subFrom;
    public String extraInfo;
    public Exception exception;
}
