/*
 * Builds the in-memory eviction policy for a configured strategy, passing on the stored size and
 * count limits.
 */
package com.baidu.mobilecache.policy.weekout.memory;

import com.baidu.mobilecache.policy.weekout.WeekoutFactory;
import com.baidu.mobilecache.policy.weekout.WeekoutType;

public class MemoryWeedoutFactory implements WeekoutFactory {

    private long mMaxMemorySize;
    private int mMaxMemoryCount;
    private WeekoutType mWeekoutType;

    /**
     * Limits are not checked here; the chosen policy's constructor throws when either one is zero
     * or negative.
     */
    public MemoryWeedoutFactory( WeekoutType mWeekoutType, long mMaxSize, int mMaxCount) {
        this.mMaxMemorySize = mMaxSize;
        this.mMaxMemoryCount = mMaxCount;
        this.mWeekoutType = mWeekoutType;
    }

    @Override
    public IMemoryWeedoutPolicy createWeedoutImpl() {
        // Only LRU and LFU have memory classes; FIFO, CUSTOM and a null type fall back to the LRU
        // implementation.
        if( mWeekoutType == WeekoutType.LRU) {
            return new LruMemoryImpl(mMaxMemorySize, mMaxMemoryCount);
        } else if (mWeekoutType == WeekoutType.LFU) {
            return new LfuMemoryImpl(mMaxMemorySize, mMaxMemoryCount);
        }

        return new LruMemoryImpl(mMaxMemorySize, mMaxMemoryCount);
    }
}
