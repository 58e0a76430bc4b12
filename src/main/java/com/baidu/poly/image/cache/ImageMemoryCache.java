/*
 * In-memory LRU bitmap cache keyed by the url's MD5Utils hash, with its budget and entry sizes
 * counted in kilobytes.
 */
package com.baidu.poly.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.baidu.poly.image.utils.MD5Utils;

// 内存缓存类
public class ImageMemoryCache {
    private LruCache<String, Bitmap> cache;

    public ImageMemoryCache() {
        // 首先获取MAX内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 8的的原因，缓存内存大小为1/8的可用內存
        int cacheSize = maxMemory / 8;
        // A 262144 KB max heap gives a 32768 KB budget; bitmaps under 1 KB count as 0.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap get(String url) {
        return getByKey(MD5Utils.toMD5(url));
    }

    public void put(String url, Bitmap bitmap) {
        String key = MD5Utils.toMD5(url);
        // An existing entry for the url is kept, not replaced.
        if (getByKey(key) == null) {
            cache.put(key, bitmap);
        }
    }

    private Bitmap getByKey(String key) {
        return cache.get(key);
    }
}
