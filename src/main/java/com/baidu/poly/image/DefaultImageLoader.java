/*
 * Process-wide image loader that serves bitmaps from a memory cache on the calling thread and
 * hands misses to a pool task, which reads the disk cache or network and reports through the
 * shared handler. The caches sit in static fields so LoadBitmapTask can reach them through the
 * static getters.
 */
package com.baidu.poly.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.poly.image.cache.ImageDiskCache;
import com.baidu.poly.image.cache.ImageMemoryCache;
import com.baidu.poly.thread.ThreadPoolUtil;

public class DefaultImageLoader implements ImageLoader {
    private Context context;

    // 图片加载到主线程回调
    private static ImageTaskHandler taskHandler;
    // 单例
    private static DefaultImageLoader instance;
    // 内存缓存
    private static ImageMemoryCache memoryCache;
    // 磁盘缓存
    private static ImageDiskCache diskCache;

    private DefaultImageLoader(Context context) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        memoryCache = new ImageMemoryCache();
        diskCache = new ImageDiskCache(context);
        taskHandler = new ImageTaskHandler();
    }

    /**
     * The context of the first call builds the instance; later contexts are ignored.
     */
    public static DefaultImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultImageLoader.class) {
                if (instance == null) {
                    instance = new DefaultImageLoader(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void displayImage(ImageView view, String url) {
        // Width and height of 0 make the disk cache decode at full size.
        loadImage(view, url, 0, 0);
    }

    public void loadImage(ImageView view, String url, int reqWidth, int reqHeight) {
        view.setTag(url);

        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }

        LoadBitmapTask task = new LoadBitmapTask(context, taskHandler, url, view, reqWidth, reqHeight);
        ThreadPoolUtil.execute(task);
    }

    /**
     * Creates the cache if no instance exists yet; the constructor otherwise supplies it.
     */
    public static ImageMemoryCache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new ImageMemoryCache();
        }
        return memoryCache;
    }

    public static ImageDiskCache getDiskCache(Context context) {
        if (diskCache == null) {
            diskCache = new ImageDiskCache(context);
        }
        return diskCache;
    }

}
