/*
 * Runnable run on the thread pool after a memory-cache miss: it looks for the bitmap on disk, else
 * downloads it into the disk cache, else fetches it directly, then posts the outcome to the
 * main-thread handler.
 */
package com.baidu.poly.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 加载图片任务
 * <p>
 * 从网络/磁盘中加载Bitmap对象
 */
public class LoadBitmapTask implements Runnable {
    private Context context;
    private Handler mainHandler;
    private String url;
    private ImageView imageView;
    private int reqWidth;
    private int reqHeight;

    public LoadBitmapTask(Context context, Handler handler, String url, ImageView imageView, int reqWidth, int reqHeight) {
        this.context = context.getApplicationContext();
        this.mainHandler = handler;
        this.url = url;
        this.imageView = imageView;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public void run() {
        // 加载图片并回调到主线程
        Bitmap bitmap = loadBitmap(url, reqWidth, reqHeight);
        if (mainHandler != null) {
            ImageTaskResult result = new ImageTaskResult(imageView, url, bitmap);
            // Message code 1 carries view, url and bitmap; it is sent even when the bitmap is
            // null.
            Message message = mainHandler.obtainMessage(1, result);
            message.sendToTarget();
        }
    }

    private Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        // 从磁盘中读取
        try {
            bitmap = DefaultImageLoader.getDiskCache(context).getBitmap(url, reqWidth, reqHeight);
            if (bitmap != null) {
                // A disk hit is promoted into the memory cache so the next loadImage is served
                // synchronously.
                DefaultImageLoader.getMemoryCache().put(url, bitmap);
                return bitmap;
            }
            // On a miss the image is downloaded into the disk cache and read back so sampling
            // applies; this read-back bitmap is not put in the memory cache here.
            DefaultImageLoader.getDiskCache(context).cacheBitmap(url);
            bitmap = DefaultImageLoader.getDiskCache(context).getBitmap(url, reqWidth, reqHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 都没有加载到，则从网络加载bitmap
        if (bitmap == null) {
            // Last resort when the disk cache is unavailable or the download failed: a full-size
            // decode that is not cached.
            bitmap = ImageNetRequest.downloadBitmap(url);
        }
        return bitmap;
    }
}
