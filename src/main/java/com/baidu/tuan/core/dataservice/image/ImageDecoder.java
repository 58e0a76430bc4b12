/*
 * Lets an image request replace the default BitmapFactory decoding with its own.
 */
package com.baidu.tuan.core.dataservice.image;

import android.graphics.Bitmap;

/**
 * Turns the bytes an image request brought into a bitmap; null when they are no image.
 */
public interface ImageDecoder {
    Bitmap decode(byte[] data);
}
