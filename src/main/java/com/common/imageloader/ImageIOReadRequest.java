/*
 * Decodes one bitmap on the shared ThreadPool and hands it back on the thread that built the
 * request. The Holder carries the input (file name or path, and sample size) and receives the
 * output bitmap, along with two callbacks. run fills holder.bitmap, then posts a task that calls
 * the image listener and then, if present, the cache listener, in that order.
 */
package com.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.common.volley.http.ThreadPool;

public class ImageIOReadRequest implements Runnable {
    private Context context;
    /**
     * Bound to the constructing thread's Looper, so constructing this on a thread without a Looper
     * throws.
     */
    private Handler hanlder = new Handler();
    private Holder holder;
    private String name;
    private String path;
    private int scale;

    public static class Holder {
        Bitmap bitmap;
        ImageManager.RequestImageListener listener;
        String name;
        String path;
        OnPutInCacheListener putInCacheListener;
        /**
         * -1 means decode with default options and no sampling.
         */
        int scale = -1;
    }

    public interface OnPutInCacheListener {
        void onPutInCache(Bitmap bitmap);
    }

    public ImageIOReadRequest(Holder holder, Context context) {
        this.holder = holder;
        this.name = holder.name;
        this.path = holder.path;
        this.scale = holder.scale;
        this.context = context;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = null;
        try {
            if (this.scale != -1) {
                options = new BitmapFactory.Options();
                options.inSampleSize = this.scale;
            }
            Bitmap bitmap;
            // A null or empty path selects loading by name with the Context; any non-empty path
            // takes precedence.
            if (this.path == null || this.path.length() == 0) {
                bitmap = LocalImageManager.loadImage(this.name, options, this.context);
            } else {
                bitmap = LocalImageManager.loadImageByPath(this.path, options);
            }
            this.holder.bitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.holder != null && this.holder.listener != null) {
            this.hanlder.post(new Runnable() {
                @Override
                public void run() {
                    ImageIOReadRequest.this.holder.listener.onRecievedImage(ImageIOReadRequest.this.holder.bitmap);
                    if (ImageIOReadRequest.this.holder.putInCacheListener != null) {
                        ImageIOReadRequest.this.holder.putInCacheListener.onPutInCache(ImageIOReadRequest.this.holder.bitmap);
                    }
                }
            });
        }
    }

    public void startRequest() {
        ThreadPool.getInstance().execute(this);
    }
}
