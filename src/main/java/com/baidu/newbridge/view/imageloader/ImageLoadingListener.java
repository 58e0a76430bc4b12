package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;

/**
 * Told how the loading of one picture goes. All calls come on the main thread.
 */
public interface ImageLoadingListener {

    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingComplete(Bitmap bitmap);

    void onLoadingCancelled();
}
