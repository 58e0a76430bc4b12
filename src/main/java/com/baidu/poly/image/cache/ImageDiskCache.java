/*
 * Disk-backed bitmap cache over DiskLruCache, keyed by the MD5Utils hash of the url. cacheBitmap
 * fills an entry by downloading straight into it, and getBitmap decodes the stored file, sampled
 * when a target size is given. If the cache cannot be opened, every method returns null or does
 * nothing.
 */
package com.baidu.poly.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.baidu.poly.image.ImageNetRequest;
import com.baidu.poly.image.cache.disklrucache.DiskLruCache;
import com.baidu.poly.image.utils.BitmapUtils;
import com.baidu.poly.image.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageDiskCache {
    private DiskLruCache lruCache;

    public ImageDiskCache(Context context) {
        // For example <external cache dir>/bitmap, or the internal cache dir when external storage
        // is unavailable.
        File cacheDir = getDiskCacheDir(context, "bitmap");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Opens with one value per entry and a 10 MiB (10485760 byte) limit; on failure lruCache
        // stays null.
        try {
            // 初始化 DiskLruCache
            lruCache = DiskLruCache.open(cacheDir, 1, 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String url, int reqWidth, int reqHeight) throws IOException {
        if (lruCache == null) {
            return null;
        }

        String key = MD5Utils.toMD5(url);
        DiskLruCache.Snapshot snapShot = lruCache.get(key);
        if (snapShot != null) {
            // Value index 0 is the only value; the cast exposes its file descriptor to the
            // decoder.
            FileInputStream fileInputStream = (FileInputStream) snapShot.getInputStream(0);
            try {
                // Both sizes must be positive to sample; e.g. 200 by 0 decodes at full size.
                if (reqWidth > 0 && reqHeight > 0) {
                    return BitmapUtils.decodeSampledBitmap(fileInputStream.getFD(), reqWidth, reqHeight);
                } else {
                    return BitmapFactory.decodeFileDescriptor(fileInputStream.getFD());
                }
            } finally {
                fileInputStream.close();
            }
        }
        return null;
    }

    public void cacheBitmap(String url) {
        if (lruCache == null) {
            return;
        }

        String key = MD5Utils.toMD5(url);
        try {
            DiskLruCache.Editor editor = lruCache.edit(key);
            // DiskLruCache returns null while another edit of the same key is open, and the
            // download is then skipped.
            if (editor == null) {
                return;
            }
            // Commit publishes the downloaded file; abort discards a partial one so getBitmap
            // never sees it.
            if (ImageNetRequest.downloadTo(url, editor.newOutputStream(0))) {
                editor.commit();
            } else {
                editor.abort();
            }
            // Flush writes the journal so the entry's state persists.
            lruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }
}
