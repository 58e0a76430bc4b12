package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the picture as it is; what options without a displayer use.
 */
public class SimpleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
