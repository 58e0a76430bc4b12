/*
 * Holds one process-wide LruCache of Bitmaps keyed by string, used for decoded images keyed by
 * file path. Sizes are counted in KB: sizeOf gives each bitmap's byte size divided by 1024, and
 * getCacheSize sets the limit from the app's memory class. When a put pushes the total over the
 * limit, the least recently used entries are evicted.
 */
package com.baidu.hybrid.provider.page.selectimage.memcache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.collection.LruCache;

import com.baidu.hybrid.common.DcpsEnv;

/**
 * 图片缓存的LruCache.
 */
public class LruMemoryCache implements MemoryCache {
    // 单例对象
    private static LruMemoryCache instance;

    // 保存图片的LruCache
    private LruCache<String, Bitmap> bitmapLruCache = new LruCache<String, Bitmap>(getCacheSize()) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // The byte size comes from the best API available: allocation size on KitKat and
            // later, byte count from Honeycomb MR1, and rows times height before that. The integer
            // division means a bitmap under 1 KB counts as 0.
            if (value != null) {
                // 以KB为单位
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? value.getAllocationByteCount()
                        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? value.getByteCount() : value
                        .getRowBytes() * value.getHeight()) / 1024;
            } else {
                // The default LruCache sizeOf counts each entry as 1.
                return super.sizeOf(key, value);
            }
        }
    };

    /**
     * 单例对象
     */
    public static LruMemoryCache getInstance() {
        // Double-checked creation, so the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (LruMemoryCache.class) {
                if (instance == null) {
                    instance = new LruMemoryCache();
                }
            }
        }
        return instance;
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        bitmapLruCache.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return bitmapLruCache.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return bitmapLruCache.remove(key);
    }

    @Override
    public int size() {
        return bitmapLruCache.size();
    }

    @Override
    public void clear() {
        // Evicting all entries empties the cache without releasing the bitmaps' memory.
        bitmapLruCache.evictAll();
    }

    /**
     * Calculate the largest size of the memory cache to use, in KB as returned by sizeOf.
     */
    private int getCacheSize() {
        ActivityManager activityManager = (ActivityManager) DcpsEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = 0;
        if (activityManager != null) {
            memClass = activityManager.getMemoryClass();
        }

        // One eighth of the memory class, in MB. For example, a memory class of 64 gives 8, so the
        // limit is 8192 KB. An unknown class of 0 gives a 4 MB limit.
        int defaultCacheSize = memClass == 0 ? 4 : memClass / 8;
        return 1024 * defaultCacheSize;
    }
}
