/*
 * Mutable, serializable holder of one entry's memory and disk age limits. CacheManager.putString
 * builds one from the global limits when the caller passes none.
 */
package com.baidu.mobilecache.config;

import java.io.Serializable;

public class PartConfigModel implements IPartConfigModel, Serializable {

    long mMemoryAgeLimit;
    long mDiskAgeLimit;

    /**
     * Arguments are memory first, then disk, the order in which putString passes the global
     * limits.
     */
    public PartConfigModel(long memoryAgeLimit, long diskAgeLimit){
        this.mMemoryAgeLimit = memoryAgeLimit;
        this.mDiskAgeLimit = diskAgeLimit;
    }


    @Override
    public long getmMemoryAgeLimit() {
        return mMemoryAgeLimit;
    }

    public void setmMemoryAgeLimit(long mMemoryAgeLimit) {
        this.mMemoryAgeLimit = mMemoryAgeLimit;
    }

    @Override
    public long getmDiskAgeLimit() {
        return mDiskAgeLimit;
    }

    public void setmDiskAgeLimit(long mDiskAgeLimit) {
        this.mDiskAgeLimit = mDiskAgeLimit;
    }
}
