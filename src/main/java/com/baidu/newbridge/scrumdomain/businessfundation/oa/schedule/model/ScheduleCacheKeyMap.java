/*
 * Persistent map from web schedule id to ScheduleCacheItem, stored through DataManger under this
 * class. Every method ignores the entries of the instance it is called on: it loads the stored
 * map, changes it and saves it back, so any instance works as an accessor. Writes that find a
 * stored map also drop entries whose end time has passed, before saving.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.data.manger.DataManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 添加日历，根据Web日程id对应日历标记id等等，保存到data数据中
 */
public class ScheduleCacheKeyMap extends HashMap<Long, ScheduleCacheItem> implements KeepAttr {

    public ScheduleCacheItem add(Long key, ScheduleCacheItem value) {
        // When nothing is stored yet, a new map holding just this entry is saved without pruning,
        // so an entry that has already ended stays until the next write.
        ScheduleCacheKeyMap map = (ScheduleCacheKeyMap) DataManger.getInstance().get(ScheduleCacheKeyMap.class);
        if (map == null) {
            map = new ScheduleCacheKeyMap();
            map.put(key, value);
            DataManger.getInstance().save(map);
        } else {
            map.put(key, value);
            // 清除已过期的日程
            clearCalendars(map);
            DataManger.getInstance().save(map);
        }
        return value;
    }

    public long delete(long scheduleId) {
        ScheduleCacheKeyMap map = (ScheduleCacheKeyMap) DataManger.getInstance().get(ScheduleCacheKeyMap.class);
        if (map == null) {
            return -1;
        } else {
            ScheduleCacheItem model = map.remove(scheduleId);
            clearCalendars(map);
            DataManger.getInstance().save(map);
            // -1 is the not-found value, both when no map is stored and when the id has no entry.
            return model != null ? model.getCacheScheduleId() : -1;
        }
    }

    public void update(long scheduleId, ScheduleCacheItem id) {
        ScheduleCacheKeyMap map = (ScheduleCacheKeyMap) DataManger.getInstance().get(ScheduleCacheKeyMap.class);
        if (map == null) {
            map = new ScheduleCacheKeyMap();
            map.put(scheduleId, id);
            DataManger.getInstance().save(map);
        } else {
            // Removing and then putting gives the same result as a plain put: the stored map ends
            // up holding exactly this item for the id.
            map.remove(scheduleId);
            map.put(scheduleId, id);
            clearCalendars(map);
            DataManger.getInstance().save(map);
        }
    }

    public ScheduleCacheItem query(long scheduleId) {
        ScheduleCacheKeyMap map = (ScheduleCacheKeyMap) DataManger.getInstance().get(ScheduleCacheKeyMap.class);
        if (map == null) {
            // Lookups never return null: a missing entry yields a new item with the given id,
            // cache id -1 and an empty end time, and nothing is saved.
            return new ScheduleCacheItem(scheduleId, -1, "");
        } else {
            ScheduleCacheItem id = map.get(scheduleId);
            if (id != null) {
                return id;
            }
        }
        return new ScheduleCacheItem(scheduleId, -1, "");
    }

    /**
     * 清除已过期的日程
     */
    private void clearCalendars(ScheduleCacheKeyMap map) {
        if (map == null) return;
        long currentTime = System.currentTimeMillis();
        // Expired keys are collected first and removed after the loop, because calling map.remove
        // while iterating the entry set would throw ConcurrentModificationException.
        Iterator<Entry<Long, ScheduleCacheItem>> iterator = map.entrySet().iterator();
        List<Long> listWebId = new ArrayList<>();
        while (iterator.hasNext()) {
            Entry<Long, ScheduleCacheItem> entry = iterator.next();
            ScheduleCacheItem value = entry.getValue();
            long webId = entry.getKey();
            // An entry whose parsed end time in milliseconds is below the current clock is
            // dropped, so an entry that ended a minute ago goes and one ending in an hour stays.
            long endTime = DateUtil.stringToMillis(value.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (endTime < currentTime) {
                listWebId.add(webId);
            }
        }
        for (int i = 0; i < listWebId.size(); i++) {
            map.remove(listWebId.get(i));
        }
    }

}
