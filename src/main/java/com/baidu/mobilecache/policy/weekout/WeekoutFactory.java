/*
 * Builds one eviction policy instance through createWeedoutImpl.
 */
package com.baidu.mobilecache.policy.weekout;

public interface WeekoutFactory {
    IWeekoutPolicy createWeedoutImpl();
}
