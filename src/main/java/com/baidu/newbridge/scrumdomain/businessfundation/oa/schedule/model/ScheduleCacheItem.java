/*
 * One entry of the schedule-to-calendar cache: it ties a web schedule id to a calendar cache id
 * and keeps the schedule's end time as a string. ScheduleCacheKeyMap parses that end time with
 * yyyy-MM-dd HH:mm:ss to drop past entries. When a lookup finds nothing, it builds an item with
 * cache id -1 and an empty end time.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 *      日程与日历缓存的对应项（getCacheScheduleId）
 */

public class ScheduleCacheItem implements KeepAttr {
    private long webScheduleId;
    //日历缓存ID
    private long cacheScheduleId;
    private String endTime;

    public ScheduleCacheItem(long webScheduleId, long cacheScheduleId, String endTime) {
        this.webScheduleId = webScheduleId;
        this.cacheScheduleId = cacheScheduleId;
        this.endTime = endTime;
    }

    public long getWebScheduleId() {
        return webScheduleId;
    }

    public void setWebScheduleId(long webScheduleId) {
        this.webScheduleId = webScheduleId;
    }

    public long getCacheScheduleId() {
        return cacheScheduleId;
    }

    public void setCacheScheduleId(long cacheScheduleId) {
        this.cacheScheduleId = cacheScheduleId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
