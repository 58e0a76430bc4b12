/*
 * Immutable holder of one load's view, url and bitmap, which ImageTaskHandler reads from a
 * message's obj.
 */
package com.baidu.poly.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded bitmap on its way to the view that asked for it.
 */
class ImageTaskResult {
    final ImageView imageView;
    final String url;
    final Bitmap bitmap;

    ImageTaskResult(ImageView imageView, String url, Bitmap bitmap) {
        this.imageView = imageView;
        this.url = url;
        this.bitmap = bitmap;
    }
}
