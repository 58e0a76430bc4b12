/*
 * Global cache settings that CacheManager reads: count, age and cost limits for the memory and
 * disk tiers, a background-removal flag and the weedout type. The builder starts from
 * CacheConstant defaults and build() copies its values into a new model. init uses the type, count
 * and cost limits to build the policies. putString uses the two age limits as each entry's default
 * expiry.
 */
package com.baidu.mobilecache.config;

import com.baidu.mobilecache.CacheConstant;
import com.baidu.mobilecache.policy.weekout.WeekoutType;

/**
 * A model created with new instead of the builder starts with all numeric limits at 0 and the flag
 * false. Only the weedout type has a default, LRU.
 */
public class GlobalConfigModel implements IGlobalConfigModel {

    private int mMemoryCountLimit;

    /**
     * Milliseconds. putString copies this into the PartConfigModel of any entry stored without its
     * own config.
     */
    private long mMemoryAgeLimit;

    /**
     * Passed to the memory weedout factory in init, together with the count limit. The default is
     * 10,485,760.
     */
    private int mMemoryCostLimit;

    private int mDiskCountLimit;

    /**
     * Milliseconds. The default of 86,400,000 is one day, and putString applies it per entry like
     * the memory age.
     */
    private long mDiskAgeLimit;

    /**
     * Passed to the disk weedout factory in init. The default is 15,728,640.
     */
    private int mDiskCostLimit;

    private boolean mRemoveWhenEnterBackground;

    /**
     * Selects the implementation for both tiers at init.
     */
    private WeekoutType mWeekoutType = WeekoutType.LRU;


    @Override
    public int getmMemoryCountLimit() {
        return mMemoryCountLimit;
    }

    @Override
    public long getmMemoryAgeLimit() {
        return mMemoryAgeLimit;
    }

    public void setmMemoryCountLimit(int mMemoryCountLimit) {
        this.mMemoryCountLimit = mMemoryCountLimit;
    }

    public void setmMemoryAgeLimit(long mMemoryAgeLimit) {
        this.mMemoryAgeLimit = mMemoryAgeLimit;
    }

    @Override
    public int getmMemoryCostLimit() {
        return mMemoryCostLimit;
    }

    public void setmMemoryCostLimit(int mMemoryCostLimit) {
        this.mMemoryCostLimit = mMemoryCostLimit;
    }

    @Override
    public int getmDiskCountLimit() {
        return mDiskCountLimit;
    }

    @Override
    public long getmDiskAgeLimit() {
        return mDiskAgeLimit;
    }

    public void setmDiskCountLimit(int mDiskCountLimit) {
        this.mDiskCountLimit = mDiskCountLimit;
    }

    public void setmDiskAgeLimit(long mDiskAgeLimit) {
        this.mDiskAgeLimit = mDiskAgeLimit;
    }

    @Override
    public int getmDiskCostLimit() {
        return mDiskCostLimit;
    }

    public void setmDiskCostLimit(int mDiskCostLimit) {
        this.mDiskCostLimit = mDiskCostLimit;
    }

    @Override
    public boolean ismRemoveWhenEnterBackground() {
        return mRemoveWhenEnterBackground;
    }

    public void setmRemoveWhenEnterBackground(boolean mRemoveWhenEnterBackground) {
        this.mRemoveWhenEnterBackground = mRemoveWhenEnterBackground;
    }

    @Override
    public WeekoutType getmWeekoutType() {
        return mWeekoutType;
    }

    public void setmWeekoutType(WeekoutType mWeekoutType) {
        this.mWeekoutType = mWeekoutType;
    }

    /**
     * Returns a new builder each call, so one caller's changes never reach another builder.
     */
    public static GlobalConfigBuild defaultBuilder(){
        return new GlobalConfigBuild();
    }

    /**
     * The setters return void and cannot be chained. Call each setter on the builder, then call
     * build.
     */
    public static class GlobalConfigBuild{
        private WeekoutType mWeekoutType = WeekoutType.LRU;
        /**
         * Each field starts from a CacheConstant value. An unset limit therefore keeps its
         * default, for example a memory count of 10 and a disk count of 10.
         */
        private int mMemoryCountLimit = CacheConstant.MEMORY_COUNT_LIMIT;
        private long mMemoryAgeLimit = CacheConstant.MEMORY_AGE_LIMIT;
        private int mMemoryCostLimit = CacheConstant.MEMORY_COST_LIMIT;
        private int mDiskCountLimit = CacheConstant.DISK_COUNT_LIMIT;
        private long mDiskAgeLimit = CacheConstant.DISK_AGE_LIMIT;
        private int mDiskCostLimit = CacheConstant.DISK_COST_LIMIT;
        private boolean mRemoveWhenEnterBackground = false;

        public GlobalConfigBuild(){
            mWeekoutType = WeekoutType.LRU;
        }

        public void setmMemoryCountLimit(int mMemoryCountLimit) {
            this.mMemoryCountLimit = mMemoryCountLimit;
        }

        public void setmMemoryAgeLimit(long mMemoryAgeLimit) {
            this.mMemoryAgeLimit = mMemoryAgeLimit;
        }

        public void setmMemoryCostLimit(int mMemoryCostLimit) {
            this.mMemoryCostLimit = mMemoryCostLimit;
        }

        public void setmDiskCountLimit(int mDiskCountLimit) {
            this.mDiskCountLimit = mDiskCountLimit;
        }

        public void setmDiskAgeLimit(long mDiskAgeLimit) {
            this.mDiskAgeLimit = mDiskAgeLimit;
        }

        public void setmDiskCostLimit(int mDiskCostLimit) {
            this.mDiskCostLimit = mDiskCostLimit;
        }

        public void setmRemoveWhenEnterBackground(boolean mRemoveWhenEnterBackground) {
            this.mRemoveWhenEnterBackground = mRemoveWhenEnterBackground;
        }

        public void setmWeekoutType(WeekoutType mWeekoutType) {
            this.mWeekoutType = mWeekoutType;
        }

        /**
         * Copies every builder field into a new model. Each call returns a separate object, and
         * later builder changes do not affect models already built.
         */
        public GlobalConfigModel build(){
            GlobalConfigModel configModel = new GlobalConfigModel();
            configModel.setmMemoryCountLimit(mMemoryCountLimit);
            configModel.setmMemoryAgeLimit(mMemoryAgeLimit);
            configModel.setmMemoryCostLimit(mMemoryCostLimit);
            configModel.setmDiskCountLimit(mDiskCountLimit);
            configModel.setmDiskAgeLimit(mDiskAgeLimit);
            configModel.setmDiskCostLimit(mDiskCostLimit);
            configModel.setmRemoveWhenEnterBackground(mRemoveWhenEnterBackground);
            configModel.setmWeekoutType(mWeekoutType);
            return configModel;
        }
    }

}
