/*
 * Contract for an in-memory bitmap store of the album pages, keyed by image path, with removal, a
 * count and clearing.
 */
package com.baidu.hybrid.provider.page.selectimage.memcache;

import android.graphics.Bitmap;

/**
 * Bitmaps of the album pages kept in memory, by image path.
 */
public interface MemoryCache {

    void put(String key, Bitmap bitmap);

    Bitmap get(String key);

    Bitmap remove(String key);

    int size();

    void clear();
}
