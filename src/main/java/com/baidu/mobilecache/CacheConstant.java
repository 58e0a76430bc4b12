/*
 * Default cache limits: entry counts, ages in milliseconds and sizes in bytes. GlobalConfigModel's
 * builder starts from these values.
 */
package com.baidu.mobilecache;

/**
 * Worked values: 3 hours is 3*60*60*1000 = 10,800,000 ms and 24 hours is 86,400,000 ms. 10MB is
 * 10,485,760 bytes and 15MB is 15,728,640 bytes.
 */
public class CacheConstant {
    /**
     * 每次存储、读取String，缓冲区使用20KB.
     */
    public static final int STRING_SIZE = 20 * 1024;

    /**
     * 数据库中预留的缓冲区，使用24KB.
     */
    public static final int DB_CACHE_LIMIT = 24 * 1024;

    /**
     * 内存中的LRU缓存默认存储 【 10个】.
     */
    public static final int MEMORY_COUNT_LIMIT = 10;

    /**
     * 内存 【3】个小时自动过期.
     */
    public static final long MEMORY_AGE_LIMIT = 3 * 60 * 60 * 1000L;

    /**
     * 内存LRU缓存最多允许占用 【 10MB】空间.
     */
    public static final int MEMORY_COST_LIMIT = 10 * 1024 * 1024;

    /**
     * 硬盘中的LRU缓存默认存储 【 10】个.
     */
    public static final int DISK_COUNT_LIMIT = 10;

    /**
     * 硬盘中的 【24】小时后自动过期.
     */
    public static final long DISK_AGE_LIMIT = 24 * 60 * 60 * 1000L;

    /**
     * 硬盘LRU缓存最多允许占用 【 15MB】空间.
     */
    public static final int DISK_COST_LIMIT = 15 * 1024 * 1024;

}
