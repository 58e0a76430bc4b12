/*
 * Writes a bitmap to a file path on the shared ThreadPool through LocalImageManager.saveBmpByPath.
 */
package com.common.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.volley.http.ThreadPool;

public class ImageIOWriteRequest implements Runnable {
    private Bitmap bitmap;
    private String path;

    public ImageIOWriteRequest(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        LocalImageManager.saveBmpByPath(this.bitmap, this.path);
    }

    public void startRequest() {
        // Nothing is queued for an empty path or for a null or recycled bitmap; run itself makes
        // no such checks.
        if (!TextUtils.isEmpty(this.path) && this.bitmap != null && !this.bitmap.isRecycled()) {
            ThreadPool.getInstance().execute(this);
        }
    }
}
