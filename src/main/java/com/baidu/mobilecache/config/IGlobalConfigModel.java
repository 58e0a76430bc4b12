/*
 * Read-only global cache settings. init builds the tiers from the type, cost and count limits, and
 * putString reads the age limits.
 */
package com.baidu.mobilecache.config;

import com.baidu.mobilecache.policy.weekout.WeekoutType;

public interface IGlobalConfigModel {

    int getmMemoryCountLimit();

    long getmMemoryAgeLimit();

    int getmMemoryCostLimit();

    int getmDiskCountLimit();

    long getmDiskAgeLimit();

    int getmDiskCostLimit();

    boolean ismRemoveWhenEnterBackground();

    WeekoutType getmWeekoutType();
}
