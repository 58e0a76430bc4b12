/*
 * Keeps bitmaps in an in-memory LRU cache sized in bytes from the heap limit and the device's
 * total memory. The constructor starts a dedicated handler thread and schedules a memory check on
 * it every 60 seconds. Message 2 runs that check, which empties the cache when free heap falls
 * below 10% and then reschedules itself. Message 1 empties the cache. Callers may also call
 * clear() directly, so the cache is touched both from their threads and from the handler thread.
 */
package com.baidu.browser.core.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LruCache;

import java.util.Map;

/**
 * Bitmap缓存工具类 默认提供 LruCache缓存类
 */
public final class BdCacheUtil implements Handler.Callback {

    /**
     * Bytes-based LRU cache; entries are weighed by sizeOf below.
     */
    private LruCache<String, Bitmap> memCache;

    /**
     * Handler on the private background thread that runs clear and the periodic checks.
     */
    private Handler mThreadHandler;

    private BdCacheUtil() {
        HandlerThread thread = new HandlerThread("BdCacheUtils");
        thread.start();
        mThreadHandler = new Handler(thread.getLooper(), this);

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Starts at an eighth of the heap limit. For example, a 64 MB limit gives 8 MB, which
        // stays 8 MB on a large-memory device and drops to the 4 MB cap otherwise.
        int cacheSize = maxMemory / 8;
        if (isLargeMemory()) {
            cacheSize = Math.max(cacheSize, 4 * 1024 * 1024);
        } else {
            cacheSize = Math.min(cacheSize, 4 * 1024 * 1024);
        }
        memCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                if (bitmap == null) {
                    return 0;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        return bitmap.getAllocationByteCount();
                    } catch (Throwable ex) {
                        // fall back to row bytes * height below
                    }
                    return bitmap.getRowBytes() * bitmap.getHeight();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        // Starts the periodic self-rescheduling check chain.
        mThreadHandler.sendEmptyMessageDelayed(2, 60000);
    }

    /**
     * 判断当前设备是否为大内存设备
     */
    private boolean isLargeMemory() {
        Map<String, Long> memInfo = BdMemUtils.getSysMemoryInfo();
        if (memInfo != null) {
            long total = memInfo.get("MemTotal:").longValue();
            // The MemTotal: entry divided by 1024 must exceed 768.
            if (total / 1024 > 768) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        if (memCache != null) {
            // Drops any queued clear, since the cache is emptied right now.
            mThreadHandler.removeMessages(1);
            memCache.evictAll();
            BdLog.d("BdCacheUtils", "clear Mem Cache " + memCache.toString());
        }
    }

    /**
     * 检查内存 当剩余内存小于10%时 自动清理 图片缓存
     * 
     * @see #clear()
     */
    private void checkMemory() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        long free = total - used;
        // For example, a 256 MB limit with 240 MB used leaves 16 MB, below 25.6 MB, so the cache
        // is cleared.
        if (free < total * 0.1f) {
            BdLog.d("BdCacheUtils", "checkMemory lowMemory " + total + " , " + free);
            clear();
        }
        // Removing before re-posting keeps at most one pending check.
        mThreadHandler.removeMessages(2);
        mThreadHandler.sendEmptyMessageDelayed(2, 60000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            clear();
            break;
        case 2:
            checkMemory();
            break;
        default:
            break;
        }
        // Reports every message as handled.
        return true;
    }
}
