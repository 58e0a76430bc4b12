/*
 * Holds one cached key/value pair with the times used to judge staleness against a pair of age
 * limits from an IPartConfigModel, and estimates its memory footprint. Both constructors reject a
 * null or empty key or value with NullPointerException and stamp the memory-entry time with the
 * current clock.
 */
package com.baidu.mobilecache.model;

import android.text.TextUtils;

import com.baidu.mobilecache.config.IPartConfigModel;
import com.baidu.mobilecache.config.PartConfigModel;

import java.io.Serializable;
import java.util.Date;

public class CacheEntry implements Serializable {
    //缓存key
    private String key;
    //缓存value
    private String value;
    //内存中缓存创建时间
    private long mCreateTimeEnterMemory;
    //首次缓存创建时间
    private long mCreateTimeFirst;
    private boolean isExpire = false;
    //设置内存与磁盘缓存时间
    private IPartConfigModel iPartConfigModel;

    private CacheEntry() {
    }

    public CacheEntry(String key, String value, long mCreateTimeFirst) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("key not null");
        if (TextUtils.isEmpty(value))
            throw new NullPointerException("value not null");
        this.key = key;
        this.value = value;
        mCreateTimeEnterMemory = new Date().getTime();
        this.mCreateTimeFirst = mCreateTimeFirst;
        // Default limits are 10800000 ms (3 hours) and 86400000 ms (24 hours), passed to
        // PartConfigModel in that order.
        iPartConfigModel = new PartConfigModel(10800000L, 86400000L);
    }

    public CacheEntry(String key, String value, long mCreateTimeFirst, IPartConfigModel iPartConfigModel) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException("key not null");
        if (TextUtils.isEmpty(value))
            throw new NullPointerException("value not null");
        this.key = key;
        this.value = value;
        mCreateTimeEnterMemory = new Date().getTime();
        this.mCreateTimeFirst = mCreateTimeFirst;
        this.iPartConfigModel = iPartConfigModel;
    }


    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public CacheEntry setValue(String value) {
        this.value = value;
        return this;
    }

    public IPartConfigModel getmPartConfigModel() {
        return iPartConfigModel;
    }

    public CacheEntry setmPartConfigModel(IPartConfigModel iPartConfigModel) {
        this.iPartConfigModel = iPartConfigModel;
        return this;
    }

    public long getmCreateTimeFirst() {
        return mCreateTimeFirst;
    }

    public void setmCreateTimeFirst(long mCreateTimeFirst) {
        this.mCreateTimeFirst = mCreateTimeFirst;
    }

    /**
     * Expired when either mCreateTimeFirst plus the disk limit or the memory-entry time plus the
     * memory limit has been reached; the flag is never reset, so once true it stays true. With a
     * null config both limits are 0, so the entry counts as expired as soon as the clock reaches
     * mCreateTimeFirst.
     */
    public boolean isExpire() {
        long currDate = new Date().getTime();
        long mMemoryAgeLimit = 0;
        long mDiskAgeLimit = 0;
        if (iPartConfigModel != null){
            mDiskAgeLimit = iPartConfigModel.getmDiskAgeLimit();
            mMemoryAgeLimit = iPartConfigModel.getmMemoryAgeLimit();
        }
        // 首次缓存时间（磁盘 < 配置缓存时间）
        if (mCreateTimeFirst + mDiskAgeLimit <= currDate) {
            isExpire = true;
        }
        // 内存配置缓存时间
        else if (mCreateTimeEnterMemory + mMemoryAgeLimit <= currDate) {
            isExpire = true;
        }
        return isExpire;
    }

    public long getMemorySize() {
        // Adds a fixed 52 bytes plus 32 per string on top of its encoded length; key "abc" and
        // value "hello" give 52 + 35 + 37 = 124.
        long s = 0;
        // 对象本身占用内存与指针
        s += 32 + 8 + 8 + 4;
        s += key.getBytes().length + 32;
        s += value.getBytes().length + 32;

        return s;
    }
}
