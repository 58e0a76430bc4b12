package com.baidu.hybrid.provider.monitor.models;

/**
 * A request still running when the page was left: its start time and how long it had waited, in
 * milliseconds.
 */
public class UnFinishedReuqestData extends RequestData {

    public long start;
    public long wait;
}
