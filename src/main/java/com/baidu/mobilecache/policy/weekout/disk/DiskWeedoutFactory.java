/*
 * Chooses and builds the disk eviction policy for a configured strategy, passing the Android
 * context and the size and count limits on to the chosen class.
 */
package com.baidu.mobilecache.policy.weekout.disk;

import android.content.Context;

import com.baidu.mobilecache.policy.weekout.WeekoutFactory;
import com.baidu.mobilecache.policy.weekout.WeekoutType;

public class DiskWeedoutFactory implements WeekoutFactory {
    private long mMaxsize;
    private int mMaxCount;
    private WeekoutType mWeekoutType;
    private Context mContext;

    public DiskWeedoutFactory(Context context, WeekoutType mWeekoutType, long mMaxsize, int mMaxCount) {
        this.mMaxsize = mMaxsize;
        this.mMaxCount = mMaxCount;
        this.mWeekoutType = mWeekoutType;
        this.mContext = context;
    }

    /**
     * The narrower return type lets callers reach updateDiskHitCount without a cast.
     */
    @Override
    public IDiskWeedoutPolicy createWeedoutImpl() {
        // LRU, LFU and FIFO each map to their own class; CUSTOM and a null type both reach the
        // final branch and get the LRU implementation.
        if(mWeekoutType == WeekoutType.LRU) {
            return new LruDiskImpl(mContext, mMaxsize, mMaxCount);
        } else if (mWeekoutType == WeekoutType.LFU) {
            return new LfuDiskImpl(mContext, mMaxsize, mMaxCount);
        } else if (mWeekoutType == WeekoutType.FIFO) {
            return new FifoDiskImpl(mContext, mMaxsize, mMaxCount);
        } else {
            return new LruDiskImpl(mContext, mMaxsize, mMaxCount);
        }
    }
}
