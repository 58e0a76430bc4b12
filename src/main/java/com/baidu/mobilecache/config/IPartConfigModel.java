/*
 * Memory and disk age limits carried with each stored CacheEntry.
 */
package com.baidu.mobilecache.config;

public interface IPartConfigModel {
    long getmMemoryAgeLimit();
    long getmDiskAgeLimit();
}
