/*
 * Gives out the picture a zoom starts from and lets it be released again.
 */
package com.baidu.newbridge.view.zoominanimation;

import android.graphics.Bitmap;

/**
 * Holds the picture a zoom animation starts from.
 */
public interface BitmapStorageInterface {

    Bitmap getBitmap();

    void freeBitmap();
}
