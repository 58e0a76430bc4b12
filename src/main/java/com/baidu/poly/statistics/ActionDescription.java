package com.baidu.poly.statistics;

/**
 * Counts of user actions on the cashier page, sent with its statistics.
 */
public class ActionDescription {
    /** Taps on an installment period. */
    public static int changePeriodClickCount;
}
