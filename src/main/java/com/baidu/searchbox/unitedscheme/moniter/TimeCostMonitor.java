/*
 * Stores a time-cost threshold, a handler and a Hashtable from string keys to long values, all set
 * up by its constructor.
 */
package com.baidu.searchbox.unitedscheme.moniter;

import java.util.Hashtable;

public class TimeCostMonitor {
    private long threshold;
    private TimeCostHandler costHandler;
    private Hashtable<String, Long> costMap;

    public TimeCostMonitor(TimeCostHandler handler, long threshold) {
        this.costHandler = handler;
        this.threshold = threshold;
        costMap = new Hashtable<String, Long>();
    }
}
