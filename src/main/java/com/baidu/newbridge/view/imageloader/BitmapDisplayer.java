package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded picture into its image view, in the displayer's own way (plain, round, grey...).
 */
public interface BitmapDisplayer {

    void display(Bitmap bitmap, ImageView imageView);
}
