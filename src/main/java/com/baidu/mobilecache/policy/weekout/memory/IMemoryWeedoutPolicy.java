/*
 * Marks eviction policies that keep their entries in memory.
 */
package com.baidu.mobilecache.policy.weekout.memory;

import com.baidu.mobilecache.policy.weekout.IWeekoutPolicy;

public interface IMemoryWeedoutPolicy extends IWeekoutPolicy {
}
