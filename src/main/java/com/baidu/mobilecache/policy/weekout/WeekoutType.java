/*
 * Names the eviction strategies a factory can be asked to build.
 */
package com.baidu.mobilecache.policy.weekout;

public enum WeekoutType {
    LRU,
    LFU,
    FIFO,
    CUSTOM
}
