/*
 * Request body that selects the period for clue metrics.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class ClueMetricsRequest implements KeepAttr {
    /**
     * Expects one of the TIME_RANGE constants; if left unset it stays 0, which matches none of
     * them.
     */
    public int timeRange;

    public static final int TIME_RANGE_TODAY = 1;
    public static final int TIME_RANGE_WEEK = 2;
    public static final int TIME_RANGE_MONTH = 3;
}
